package org.zalretec.sbp.model.shapes;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MyRectangle extends MyShape {

	/******************************************************************************
	 * Maximized selected Support
	 ******************************************************************************/
	/**
	 * Indicates that the rectangle should be maximized
	 */
	private boolean isMaximized = false;
	/**
	 * Set Maximized State
	 * 
	 * @param _b true to set the 'maximized' state
	 */
	public void setMaximizedSelected(boolean _b) {
		isMaximized = _b;
	}
	/**
	 * Get Maximized State
	 * 
	 * @return true if maximized is enabled
	 */
	public boolean isMaximizedSelected() {
		return isMaximized;
	}

	/******************************************************************************
	 * isAdjusted Support
	 ******************************************************************************/
	/**
	 * Indicates that object is adjusted
	 */
	private boolean isAdjusted = false;
	/**
	 * Set isAdjusted State
	 * 
	 * @param _b true to set the 'adjusted' state
	 */
	public void setIsAdjusted(boolean _b) {
		isAdjusted = _b;
	}
	/**
	 * Get state of isAdjusted
	 * 
	 * @return true if the rectangle has already been adjusted
	 */
	public boolean getIsAdjusted() {
		return isAdjusted;
	}

	/**
	 * Constructs a rectangle and initializes it to the specified 
	 * (X, Y), width and height.
	 * @param x1
	 * @param y1
	 * @param width
	 * @param height
	 */
	public MyRectangle(int x1, int y1, int width, int height) { 
		this.setPoint1(x1, y1);
		// Stores the opposite corner; e.g. (10, 20, 30, 40) gives corners (10, 20) and (40, 60).
		this.setPoint2(x1 + width, y1 + height);
	}
	
	/**
	 * Constructs an empty rectangle.
	 */
	public MyRectangle() { }

	/**
	 * Paints the Rectangle
	 * 
	 * @param g2D
	 */
	public void draw(Graphics2D g2D) {
		// Runs before the fill or draw below so they use the configured context.
		super.configureGraphicsContext(g2D);

		if (isMaximized && !isAdjusted) {
			// Set first so the resize happens only on the first draw while maximized; later draws
			// keep the corner even if the clip changes. Clearing isAdjusted allows one more
			// resize.
			setIsAdjusted(true);			
			// Requires a clip on g2D, since getClipBounds returns null when none is set.
			int h = (int) g2D.getClipBounds().getHeight();
			int w = (int) g2D.getClipBounds().getWidth();
			if (this.DEBUG > 0)
				System.out.println("MyRectangle: H: "+h+" W: "+w);
			// Only the second corner moves, to (clip width, clip height); the first corner stays
			// where it was.
			setPoint2(w, h);
		}
		
		Shape shape = new Rectangle2D.Float(getLeftX(), getLeftY(), getWidth(),
						 							getHeight() );
		if (isFilled()) {
            g2D.fill(shape);
        } else {
            g2D.draw(shape);
        }
	}

	
	
	/**
	 * Tests if the point is inside the Rectangle
	 *  
	 * @param point the point we want to test
	 * @return boolean true if the point is inside the rectangle; false otherwise
	 * 
	 */
	public boolean contains(Point2D point) {
		Rectangle2D.Float rectangle = new Rectangle2D.Float(getLeftX(), getLeftY(), 
													getWidth(),	getHeight() );
		// Points on the left and top edges count as inside, those on the right and bottom edges
		// don't.
		return rectangle.contains(point);
	}
	

	public Element getXML(Document document) {
		Element shapeElement = super.getXML(document);
		shapeElement.setAttribute("type", "MyRectangle");

		Element temp;
	
		// Both flags are written as "true"/"false" text children after the elements from the base
		// class.
		temp = document.createElement("isMaximized");		
		temp.appendChild(document.createTextNode(String.valueOf(isMaximized)));		
		shapeElement.appendChild(temp);
	
		temp = document.createElement("isAdjusted");		
		temp.appendChild(document.createTextNode(String.valueOf(isAdjusted)));		
		shapeElement.appendChild(temp);
	
		return shapeElement;
	}
	

}
