package org.zalretec.sbp.view.charting;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;

import org.zalretec.sbp.model.shapes.MyShape;

/**
 * Panel that draws a collection of shapes.
 *
 */
public class ChartView extends JPanel
{
   public static final long serialVersionUID = 24362462L;

   private Collection<Object> m_shapes;

   private int VERBOSE = 0;

   public ChartView() {
      setBackground(Color.white);
      setDoubleBuffered(true);
   }

   public ChartView(Collection<Object> _shapes) {
      m_shapes = _shapes;
      setBackground(Color.white);
      setDoubleBuffered(true);
   }


   public void setShapes(Collection<Object> _shapes) {
      m_shapes = _shapes;
      // A null collection is stored but does not trigger a repaint.
      if(m_shapes != null) {
         repaint();
      }
   }

   public Collection<Object> getShapes() {
      return m_shapes;
   }

   public void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2d = (Graphics2D) g;
      // Turn on anti aliasing
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
      // Turn on quality rendering
      g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
      drawShapes(g2d);
   }

   public void drawShapes(Graphics2D g2d) {
      if(m_shapes == null) {
         return;
      }
      if(VERBOSE > 0) {
         System.out.println("ChartView.java: Num Shapes in ChartModel: " + m_shapes.size());
      }
      Iterator iterator = m_shapes.iterator();
      while(iterator.hasNext()) {
         // Every element must be a MyShape, or this throws ClassCastException.
         MyShape shape = (MyShape)iterator.next();
         shape.draw(g2d);
      }
   }

   public RenderedImage getRenderedImage() {
      double FONT_SIZE = 10;

      // Get Copyright...
      Calendar cal = Calendar.getInstance();
      String copyright = "Copyright " + cal.get(Calendar.YEAR) + " Jane Doe (jane.doe@mail.example)";

      // Get Size
      // A missing or empty shape collection yields null rather than a blank image.
      ArrayList<Object> shapeList = getShapes() == null ? new ArrayList<>() : new ArrayList<>(getShapes());
      if(shapeList.size() == 0) {
	 return null;
      }

      // The first shape's dimensions set the size of the whole image, so it must be the one that
      // carries the chart size. The int casts drop any fraction.
      int baseHeight = (int)((MyShape)shapeList.get(0)).getHeightDim();
      int baseWidth  = (int)((MyShape)shapeList.get(0)).getWidthDim();

      // Add a 3% margin to each dimension
      double adjustWidth  =  0.03;
      double adjustHeight =  0.03;

      adjustWidth  *= baseWidth;
      adjustHeight *= baseHeight;

      int width  = baseWidth  + (int)adjustWidth;
      int height = baseHeight + (int)adjustHeight;

      // Produce BufferedImage
      BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      Graphics2D g2d = bufferedImage.createGraphics();
      // Turn on anti aliasing
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
      // Turn on quality rendering
      g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
      g2d.setClip(0,0,width,height);
      // The image starts black, so it is filled with the view's white background first.
      g2d.setColor(getBackground());
      g2d.fillRect(0,0,width,height);
      drawShapes(g2d);

      // Write copyright.
      AttributedString as = new AttributedString(copyright);
      as.addAttribute(TextAttribute.FAMILY, "Arial");
      as.addAttribute(TextAttribute.SIZE, new Float(FONT_SIZE));
      as.addAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
      as.addAttribute(TextAttribute.FOREGROUND, Color.BLACK);
      // The y value is the text baseline, so 10 keeps the 10-point text inside the top edge.
      g2d.drawString(as.getIterator(), 1, 10);

      // Draw rectangle around image.
      Shape shape = new Rectangle2D.Float(0, 0, width - 1, height - 1);
      g2d.draw(shape);
      g2d.dispose();
      return bufferedImage;
   }
   /**
    * The same size is returned for preferred, minimum and maximum size: 320x240, or the size that
    * setPreferredSize gave, as SBPChartFrame does before pack().
    */
   public Dimension getPreferredSize() {
      return isPreferredSizeSet() ? super.getPreferredSize() : new Dimension(320, 240);
   }
   public Dimension getMinimumSize() {
      return getPreferredSize();
   }

   public Dimension getMaximumSize() {
      return getPreferredSize();
   }
}
