package org.zalretec.sbp.model.shapes;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A chart shape spanned by two corners, with its stroke, fill, colour or gradient and opacity.
 * The first shape of a chart also carries the chart's size in heightDim and widthDim.
 */
public abstract class MyShape {

	// debugging level (0 = no debugging)
	protected int DEBUG = 0;

	private int x1, y1, x2, y2;

	// gradient start and end points and colours
	private int startX, startY, endX, endY;
	private Color startColor = Color.BLACK;
	private Color endColor = Color.BLACK;
	private boolean useGradient = false;
	private boolean useCyclicGradient = false;

	private float strokeSize = 1.0f;
	private boolean fill = false;
	private float opacity = 1.0f;

	// size of the whole chart
	private double heightDim, widthDim;

	public void setPoint1(int _x, int _y) {
		x1 = _x;
		y1 = _y;
	}

	public void setPoint2(int _x, int _y) {
		x2 = _x;
		y2 = _y;
	}

	public void setStartPoint(int _x, int _y) {
		startX = _x;
		startY = _y;
	}

	public void setEndPoint(int _x, int _y) {
		endX = _x;
		endY = _y;
	}

	public void setStartColor(Color _c) {
		startColor = _c;
	}

	public void setEndColor(Color _c) {
		endColor = _c;
	}

	public void setUseGradient(boolean _b) {
		useGradient = _b;
	}

	public void setUseCyclicGradient(boolean _b) {
		useCyclicGradient = _b;
	}

	public void setStrokeSize(float _size) {
		strokeSize = _size;
	}

	public void setFilled(boolean _b) {
		fill = _b;
	}

	public boolean isFilled() {
		return fill;
	}

	public void setOpacity(float _opacity) {
		opacity = _opacity;
	}

	public void setHeightDim(double _h) {
		heightDim = _h;
	}

	public double getHeightDim() {
		return heightDim;
	}

	public void setWidthDim(double _w) {
		widthDim = _w;
	}

	public double getWidthDim() {
		return widthDim;
	}

	protected int getX1() {
		return x1;
	}

	protected int getY1() {
		return y1;
	}

	protected int getX2() {
		return x2;
	}

	protected int getY2() {
		return y2;
	}

	/** The corners may be given in any order; these give the bounds they span. */
	public int getLeftX() {
		return Math.min(x1, x2);
	}

	public int getLeftY() {
		return Math.min(y1, y2);
	}

	public int getWidth() {
		return Math.abs(x2 - x1);
	}

	public int getHeight() {
		return Math.abs(y2 - y1);
	}

	/**
	 * Sets the stroke, the colour or gradient and the opacity that draw() paints with.
	 */
	public void configureGraphicsContext(Graphics2D g2D) {
		g2D.setStroke(new BasicStroke(strokeSize));
		if (useGradient) {
			g2D.setPaint(new GradientPaint(startX, startY, startColor, endX, endY, endColor,
					useCyclicGradient));
		} else {
			g2D.setPaint(startColor);
		}
		g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
	}

	public abstract void draw(Graphics2D g2D);

	/**
	 * The "shape" element with every field ChartFileReaderPublic reads; subclasses set its type
	 * attribute and append their own fields.
	 */
	public Element getXML(Document document) {
		Element shapeElement = document.createElement("shape");
		appendValue(document, shapeElement, "x1", x1);
		appendValue(document, shapeElement, "y1", y1);
		appendValue(document, shapeElement, "x2", x2);
		appendValue(document, shapeElement, "y2", y2);
		appendValue(document, shapeElement, "startX", startX);
		appendValue(document, shapeElement, "startY", startY);
		appendValue(document, shapeElement, "endX", endX);
		appendValue(document, shapeElement, "endY", endY);
		appendColor(document, shapeElement, "startColor", startColor);
		appendColor(document, shapeElement, "endColor", endColor);
		appendValue(document, shapeElement, "useGradient", useGradient);
		appendValue(document, shapeElement, "useCyclicGradient", useCyclicGradient);
		appendValue(document, shapeElement, "strokeSize", strokeSize);
		appendValue(document, shapeElement, "fill", fill);
		appendValue(document, shapeElement, "opacity", opacity);
		appendValue(document, shapeElement, "heightDim", heightDim);
		appendValue(document, shapeElement, "widthDim", widthDim);
		return shapeElement;
	}

	protected static void appendValue(Document document, Element parent, String name, Object value) {
		Element temp = document.createElement(name);
		temp.appendChild(document.createTextNode(String.valueOf(value)));
		parent.appendChild(temp);
	}

	private static void appendColor(Document document, Element parent, String name, Color color) {
		Element temp = document.createElement(name);
		temp.setAttribute("red", String.valueOf(color.getRed()));
		temp.setAttribute("green", String.valueOf(color.getGreen()));
		temp.setAttribute("blue", String.valueOf(color.getBlue()));
		parent.appendChild(temp);
	}
}
