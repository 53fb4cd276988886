package org.zalretec.sbp.model.shapes;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An image read from a file, or a URL when the name holds "://", scaled into the bounds of the
 * two corners. It is read on the first draw; one that can't be read draws nothing.
 */
public class MyImage extends MyShape {

	private String fileName = "";
	private BufferedImage image;
	private boolean isRead = false;

	public void setFileName(String _fileName) {
		fileName = _fileName;
		isRead = false;
	}

	public void draw(Graphics2D g2D) {
		if (!isRead) {
			isRead = true;
			try {
				image = (fileName.indexOf("://") > -1) ? ImageIO.read(new URL(fileName))
						: ImageIO.read(new File(fileName));
			} catch (IOException ioe) {
				System.out.println("MyImage: cannot read " + fileName + ": " + ioe);
			}
		}
		if (image == null) {
			return;
		}
		super.configureGraphicsContext(g2D);
		g2D.drawImage(image, getLeftX(), getLeftY(), getWidth(), getHeight(), null);
	}

	public Element getXML(Document document) {
		Element shapeElement = super.getXML(document);
		shapeElement.setAttribute("type", "MyImage");
		appendValue(document, shapeElement, "fileName", fileName);
		return shapeElement;
	}
}
