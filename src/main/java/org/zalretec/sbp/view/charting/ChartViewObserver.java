/*
 * Draws the shapes of a charting model and repaints whenever that model notifies it. Observer
 * registration follows the panel's display lifecycle: addNotify registers, removeNotify
 * unregisters, and setModel moves registration to the new model.
 */
package org.zalretec.sbp.view.charting;

import java.awt.Graphics;
import java.util.Observable;
import java.util.Observer;

import org.zalretec.sbp.model.charting.ChartingModel;

/**
 * Chart view that repaints whenever its charting model notifies it.
 *
 */
public class ChartViewObserver extends ChartView implements Observer
{
   public static final long serialVersionUID = 24362462L;

   private ChartingModel m_model;

   /**
    * The model must not be null, and it is not registered as an observer until addNotify runs.
    */
   public ChartViewObserver(ChartingModel _model) {
      m_model = _model;
      super.setShapes(m_model.getShapes());
   }

   public void setModel(ChartingModel _model) {
      if(m_model != null) {
         m_model.deleteObserver(this);
      }
      m_model = _model;
      if(m_model != null) {
         m_model.addObserver(this);
         super.setShapes(m_model.getShapes());
      }
   }

   public ChartingModel getModel() {
      return m_model;
   }

   public void paintComponent(Graphics g) {
      super.paintComponent(g);
   }

   /**
    * Only repaints; shapes are not fetched again, so changes appear only if made inside the
    * collection taken when the model was set.
    */
   public void update(Observable observable, Object object) {
      System.out.println("ChartViewObserver.java: Got Update()!");
      repaint();
   }


   public void addNotify() {
      super.addNotify();
      if(m_model != null) {
         m_model.addObserver(this);
      }
   }

   public void removeNotify() {
      super.removeNotify();
      if(m_model != null) {
         m_model.deleteObserver(this);
      }
   }
}
