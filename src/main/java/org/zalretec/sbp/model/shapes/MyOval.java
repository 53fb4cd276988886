/*
 * Draws the ellipse that fits the normalised bounds of the two corners, either filled or outlined,
 * and saves itself as a MyOval shape element.
 */
package org.zalretec.sbp.model.shapes;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The ellipse inside the bounds of the two corners. */
public class MyOval extends MyShape {

	public void draw(Graphics2D g2D) {
		super.configureGraphicsContext(g2D);
		Shape shape = new Ellipse2D.Float(getLeftX(), getLeftY(), getWidth(), getHeight());
		// The fill flag decides whether the ellipse is painted solid or only traced with the
		// configured stroke.
		if (isFilled()) {
			g2D.fill(shape);
		} else {
			g2D.draw(shape);
		}
	}

	public Element getXML(Document document) {
		Element shapeElement = super.getXML(document);
		shapeElement.setAttribute("type", "MyOval");
		return shapeElement;
	}
}
