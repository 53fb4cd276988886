/*
 * Checks that a chart written by ChartFileWriterPublic reads back through ChartFileReaderPublic to
 * the same shapes. It also checks that the reader takes plain XML and gives null on a bad field, a
 * bad colour or a missing file. chart builds one model that holds every shape type, and Gui.xml
 * turns shape collections into text so that two sets of shapes can be compared as strings.
 */
package org.zalretec.sbp.services.charting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

import org.junit.Test;
import org.zalretec.sbp.applet.view.Gui;
import org.zalretec.sbp.model.charting.ChartingModel;
import org.zalretec.sbp.model.shapes.MyImage;
import org.zalretec.sbp.model.shapes.MyLine;
import org.zalretec.sbp.model.shapes.MyOval;
import org.zalretec.sbp.model.shapes.MyRectangle;
import org.zalretec.sbp.model.shapes.MyShape;
import org.zalretec.sbp.model.shapes.MyText;

/** J16 and the rules of the chart file: writer and reader. */
public class ChartFileTest {

	/** Every field of every shape type set away from its default. */
	private static ChartingModel chart() {
		ChartingModel model = new ChartingModel();
		MyRectangle r = new MyRectangle(1, 2, 30, 40);
		r.setMaximizedSelected(true);
		r.setIsAdjusted(true);
		MyText t = new MyText();
		// The text holds <, & and quote characters, which XML must escape, so the round trip also
		// checks escaping.
		t.setText("2026-12-01: top 1.50, bottom <1> & \"0.5\"");
		t.setFontSize(17);
		t.setFontName("Serif");
		t.setUnderlineSelected(true);
		t.setBoldSelected(true);
		t.setItalicSelected(true);
		t.setTextRotation(12.5);
		t.setAdjustCenter(1);
		t.setIsAdjusted(true);
		MyImage i = new MyImage();
		i.setFileName("logo.png");
		MyShape[] shapes = { r, new MyLine(), new MyOval(), t, i };
		// Fields vary with k so that no two shapes match: opacity 0.25 * (k % 4) gives 0, 0.25,
		// 0.5, 0.75 and 0 for k = 0 to 4, the gradient flags alternate, and the stroke is 1.5 + k.
		for (int k = 0; k < shapes.length; k++) {
			MyShape s = shapes[k];
			s.setPoint1(k, 2 * k);
			s.setPoint2(100 + k, 200 + k);
			s.setStartPoint(3, 4 + k);
			s.setEndPoint(5, 6 + k);
			s.setStartColor(new Color(10, 20, 30 + k));
			s.setEndColor(new Color(40, 50, 60 + k));
			s.setUseGradient(k % 2 == 0);
			s.setUseCyclicGradient(k % 2 == 1);
			s.setStrokeSize(1.5f + k);
			s.setFilled(k % 2 == 0);
			s.setOpacity(0.25f * (k % 4));
			s.setHeightDim(350.5 + k);
			s.setWidthDim(550.25 + k);
			model.addShape(s);
		}
		return model;
	}

	@Test
	public void writeXMLStreamsAGzippedChartThatReadsBackToEqualShapes() throws Exception {
		ChartingModel model = chart();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ChartFileWriterPublic.writeXML(model, out);
		byte[] bytes = out.toByteArray();
		// A gzip stream starts with 0x1f 0x8b. The second check needs the byte cast, because byte
		// is signed and 0x8b as an int is 139, which no byte can equal.
		assertEquals(0x1f, bytes[0]);
		assertEquals((byte) 0x8b, bytes[1]);
		Collection<Object> read = ChartFileReaderPublic.readFile(new ByteArrayInputStream(bytes));
		assertEquals(5, read.size());
		// Shapes are compared through their Gui.xml text.
		assertEquals(Gui.xml(model.getShapes()), Gui.xml(read));
	}

	@Test
	public void plainXmlIsReadAndABadFieldOrMissingFileGivesNull() throws Exception {
		String plain = Gui.xml(chart().getShapes());
		// Uncompressed XML is read as well as gzip.
		assertEquals(plain, Gui.xml(ChartFileReaderPublic.readFile(new ByteArrayInputStream(plain.getBytes(StandardCharsets.UTF_8)))));

		// The first shape's x1 of 0 becomes text that is not a number.
		String bad = plain.replaceFirst("<x1>0</x1>", "<x1>zero</x1>");
		assertNull(ChartFileReaderPublic.readFile(new ByteArrayInputStream(bad.getBytes(StandardCharsets.UTF_8))));
		// A colour component of 300 lies outside the range 0 to 255.
		String badColor = plain.replaceFirst("red=\"10\"", "red=\"300\"");
		assertNull(ChartFileReaderPublic.readFile(new ByteArrayInputStream(badColor.getBytes(StandardCharsets.UTF_8))));
		// The String overload takes a file path, and a file that does not exist also gives null.
		assertNull(ChartFileReaderPublic.readFile(new File(Gui.TARGET, "no-such.sbp").getPath()));
	}
}
