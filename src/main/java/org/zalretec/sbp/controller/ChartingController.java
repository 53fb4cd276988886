package org.zalretec.sbp.controller;

import java.awt.Dimension;
import java.util.ArrayList;

import org.zalretec.sbp.model.charting.ChartingModel;
import org.zalretec.sbp.model.plotter.SBPStock;
import org.zalretec.sbp.model.shapes.MyShape;
import org.zalretec.sbp.services.charting.ChartFileReaderPublic;

/**
 * A read-only preliminary class for managing data
 */
public class ChartingController {

	/* Verbosity level; 0 means no output */
	protected int VERBOSE = 0;
	/* Debug level; 0 means no debug info */
	protected int DEBUG = 0;

	// ----- FOR READING IN FILE ----------------------------------------------
	protected String m_readURI;

	// Model component that maintains the charting data
	private ChartingModel m_chartingModel;

	// Dimensions of the chart required by the view
	protected Dimension m_dimension;

	// ----- FOR READING IN QUOTES --------------------------------------------
	protected SBPStock m_stock;

	// ----- CONSTRUCTORS -----------------------------------------------------
	
	/**
	 * Creates an instance of ChartingController
	 * without a data source
	 *
	 */
	public ChartingController() {
		// The model must exist before initChart runs; with no URI set, initChart only sets the
		// default 550x350 dimension.
		m_chartingModel = new ChartingModel();
		initChart();
	}

	/**
	 * Creates an instance of ChartingController
	 * and loads data from the specified source
	 * @param _uri The source containing the data
	 */
	public ChartingController(String _uri) {
		m_chartingModel = new ChartingModel();
		// The URI has to be assigned before initChart, or the file would not be read during
		// construction.
		m_readURI = _uri;
		initChart();
	}

	/**
	 * Creates an instance of ChartingController
	 * with the specified ChartingModel
	 * and without a data source
	 * @param _model The ChartingModel to use
	 */
	public ChartingController(ChartingModel _model) {
		m_chartingModel = _model;
		initChart();
	}

	// ----- GETTERS ----------------------------------------------------------

	/**
	 * Returns the SBPStock
	 * @return the SBPStock
	 */
	public SBPStock getSBPStock() {
		return this.m_stock;
	}

	/**
	 * @return Returns the _dimension.
	 */
	public Dimension getDimension() {
		return m_dimension;
	}

	/**
	 * Returns the source to read from
	 * @return A URI/URL
	 */
	public String getReadURI() {
		return (this.m_readURI);
	}

	/**
	 * Returns the ChartingModel
	 * @return The ChartingModel
	 */
	public ChartingModel getChartingModel() {
		return m_chartingModel;
	}

	// ----- SETTERS ----------------------------------------------------------

	/**
	 * Sets the source from where data should be loaded
	 * @param _file
	 */
	public void setReadURI(String _file) {
		m_readURI = _file;
	}

	public void setSBPStock(SBPStock m_stock) {
		this.m_stock = m_stock;
	}

	/**
	 * @param _dim The _dimension to set.
	 */
	public void setDimension(Dimension _dim) {
		// A later initChart call replaces this value with the default or with the size read from
		// the file.
		m_dimension = _dim;
	}

	/**
	 * Sets the ChartingModel
	 * @param _model The ChartingModel
	 */
	public void setChartingModel(ChartingModel _model) {
		m_chartingModel = _model;
	}
	
	
	// ----- SETTERS FOR INTERNAL VALUES --------------------------------------
	
	
	/**
	 * Sets the verbosity level
	 * @param _level
	 */
	public void setVerbose(int _level) {
		this.VERBOSE = _level;
	}

	/**
	 * Sets the Debug Level
	 * @param _level
	 */
	public void setDebug(int _level) {
		this.DEBUG = _level;
	}

	// ----- OTHER METHODS ----------------------------------------------------
	
	/**
	 * Used internally to initiate ChartingController
	 */
	public void initChart() {

		// Default
		m_dimension = new Dimension(550, 350);

		// A null or empty URI skips loading, so the dimension stays at the 550x350 default.
		if ((m_readURI != null) && (!m_readURI.equals(""))) {

			ArrayList<Object> shapes = (ArrayList<Object>)
				(ChartFileReaderPublic.readFile(m_readURI));
			// The list goes to the model before any check, so a null or empty result is passed on
			// as it is.
			m_chartingModel.setShapes(shapes);

			// shapes may be null after reading the file; the resulting
			// NullPointerException is caught below.
			try {
				if (!shapes.isEmpty()) {
					// The first shape sets the whole chart's size; the int casts truncate, so
					// 550.9 by 350.2 becomes 550x350.
					double h = ((MyShape) shapes.get(0)).getHeightDim();
					double w = ((MyShape) shapes.get(0)).getWidthDim();
					m_dimension = new Dimension((int) w, (int) h);
				}

			} catch (NullPointerException npe) {
				System.out.println("ChartingController: Caught " +
						"NullPointerException: " + npe);
			}
		}

	}

	/**
	 * Driver function for debugging purposes
	 * @param args
	 */
	public static void main(String[] args) {

		// No URI is given, so this reports only what a fresh model holds.
		ChartingController d = new ChartingController();

		System.out.println("Size of ChartingModel's Shapes: " +
				d.getChartingModel().getShapes().size());
	}

}
