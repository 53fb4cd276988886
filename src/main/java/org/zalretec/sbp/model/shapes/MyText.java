package org.zalretec.sbp.model.shapes;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A text drawn from its first corner, rotated about that corner by textRotation degrees. The
 * rectangle of its two corners is where the chart window shows the text as a tooltip.
 */
public class MyText extends MyShape {

	private String text = "";
	private int fontSize = 12;
	private String fontName = "Dialog";
	private boolean underlined = false;
	private boolean bold = false;
	private boolean italic = false;
	private double textRotation = 0;

	/** Not 0: the first draw centres the text on its first corner */
	private int adjustCenter = 0;

	/** Indicates that the text has already been centred */
	private boolean isAdjusted = false;

	public void setText(String _text) {
		text = _text;
	}

	public String getText() {
		return text;
	}

	public void setFontSize(int _size) {
		fontSize = _size;
	}

	public void setFontName(String _name) {
		fontName = _name;
	}

	public void setUnderlineSelected(boolean _b) {
		underlined = _b;
	}

	public void setBoldSelected(boolean _b) {
		bold = _b;
	}

	public void setItalicSelected(boolean _b) {
		italic = _b;
	}

	public void setTextRotation(double _degrees) {
		textRotation = _degrees;
	}

	public void setAdjustCenter(int _adjustCenter) {
		adjustCenter = _adjustCenter;
	}

	public void setIsAdjusted(boolean _b) {
		isAdjusted = _b;
	}

	public void draw(Graphics2D g2D) {
		super.configureGraphicsContext(g2D);

		Font font = new Font(fontName, (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0), fontSize);
		if (underlined) {
			font = font.deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE,
					TextAttribute.UNDERLINE_ON));
		}
		g2D.setFont(font);
		FontMetrics metrics = g2D.getFontMetrics();

		if (adjustCenter != 0 && !isAdjusted) {
			// Once only, like a maximized MyRectangle: a redraw or a reopened chart keeps it.
			setIsAdjusted(true);
			int w = metrics.stringWidth(text);
			int h = metrics.getHeight();
			setPoint1(getX1() - w / 2, getY1() - h / 2);
			setPoint2(getX1() + w, getY1() + h);
		}

		AffineTransform saved = g2D.getTransform();
		g2D.rotate(Math.toRadians(textRotation), getX1(), getY1());
		g2D.drawString(text, getX1(), getY1() + metrics.getAscent());
		g2D.setTransform(saved);
	}

	/**
	 * Tests if the point is inside the rectangle of the two corners
	 */
	public boolean contains(Point2D point) {
		return new Rectangle2D.Float(getLeftX(), getLeftY(), getWidth(), getHeight()).contains(point);
	}

	public Element getXML(Document document) {
		Element shapeElement = super.getXML(document);
		shapeElement.setAttribute("type", "MyText");
		appendValue(document, shapeElement, "text", text);
		appendValue(document, shapeElement, "fontSize", fontSize);
		appendValue(document, shapeElement, "fontName", fontName);
		appendValue(document, shapeElement, "underlined", underlined);
		appendValue(document, shapeElement, "bold", bold);
		appendValue(document, shapeElement, "italic", italic);
		appendValue(document, shapeElement, "textRotation", textRotation);
		appendValue(document, shapeElement, "adjustCenter", adjustCenter);
		appendValue(document, shapeElement, "isAdjusted", isAdjusted);
		return shapeElement;
	}
}
