/*
 * Holds a charting model together with the chart's size, source URI and stock, and sizes the chart
 * from a shape file. Each constructor calls initChart, which resets the size to 550 by 350 and,
 * only when a non-empty URI is already set, reads the file's shapes into the model and takes the
 * size from the first shape. Only the String constructor sets the URI before initChart runs; a URI
 * given later through setReadURI reads nothing until initChart is called again.
 */
package org.zalretec.sbp.controller.charting;

import java.awt.Dimension;
import java.util.ArrayList;

import org.zalretec.sbp.model.app.SBPStock;
import org.zalretec.sbp.model.charting.ChartingModel;
import org.zalretec.sbp.model.shapes.MyShape;
import org.zalretec.sbp.services.charting.ChartFileReaderPublic;

public class ChartingController {
  /********** DATA **************/
  private ChartingModel m_chartingModel;
  protected String m_readURI;
  protected Dimension  m_dimension;
  protected SBPStock m_stock;
  protected int VERBOSE = 0;
  protected int DEBUG = 0;


  public ChartingController() {
    m_chartingModel = new ChartingModel();
    initChart();
  }

    public ChartingController(String _uri) {
    m_chartingModel = new ChartingModel();
    m_readURI = _uri;
    initChart();
  }

  public ChartingController(ChartingModel _model) {
    m_chartingModel = _model;
    initChart();
  }
  /********** CHARTING CONTROLLER: GETTERS ************/
  public SBPStock getSBPStock() {
    return m_stock;
  }

  public Dimension getDimension() {
    return m_dimension;
  }

  public String getReadURI() {
    return m_readURI;
  }

  public ChartingModel getChartingModel() {
    return m_chartingModel;
  }

  /*********** CHARTING CONTROLLER: SETTERS *************/
  public void setReadURI(String _file) {
    m_readURI = _file;
  }

  public void setSBPStock(SBPStock m_stock) {
    this.m_stock = m_stock;
  }

  public void setDimension(Dimension _dim) {
    m_dimension = _dim;
  }

  public void setChartingModel(ChartingModel _model) {
    m_chartingModel = _model;
  }

  public void setVerbose(int _level) {
    VERBOSE = _level;
  }

  public void setDebug(int _level) {
    DEBUG = _level;
  }
    /*
    * Support stuff:
    */
  public void initChart() {
    m_dimension = new Dimension(550,350); // for convenience
    if(m_readURI != null && !m_readURI.equals("") )  {
      // The list returned by the reader is handed to the model before any check on it, so whatever
      // the reader returns replaces the model's shapes.
      ArrayList<Object> shapes = (ArrayList)ChartFileReaderPublic.readFile(m_readURI);
      m_chartingModel.setShapes(shapes);
      try {
        if(!shapes.isEmpty()) { // quite important
          double h = ((MyShape)shapes.get(0)).getHeightDim();
          double w = ((MyShape)shapes.get(0)).getWidthDim();
          // The int casts truncate, so a first shape 550.9 wide and 350.4 high gives a 550 by 350
          // dimension.
          m_dimension = new Dimension( (int)w, (int)h ); // recompute dim.
        }
      }
      catch(NullPointerException npe) {
        System.out.println("ChartingController: Caught NullPointerException: " + npe);
      }

    } // if we have a file passed to us.
  }

  public static void main(String[] args) {
    ChartingController d = new ChartingController();
    System.out.println("Size of ChartingModel's Shapes: " + d.getChartingModel().getShapes().size() );
  }

}
