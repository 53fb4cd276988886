/*
 * Draws a straight segment from the first corner to the second, keeping the order the corners were
 * given rather than their normalised bounds, and saves itself as a MyLine shape element.
 */
package org.zalretec.sbp.model.shapes;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A line from the first corner to the second. */
public class MyLine extends MyShape {

	public void draw(Graphics2D g2D) {
		super.configureGraphicsContext(g2D);
		g2D.draw(new Line2D.Float(getX1(), getY1(), getX2(), getY2()));
	}

	public Element getXML(Document document) {
		Element shapeElement = super.getXML(document);
		// The type attribute is the only thing a line adds to the common shape element.
		shapeElement.setAttribute("type", "MyLine");
		return shapeElement;
	}
}
