/*
 * Builds a chart file that holds every shape type and opens it through the main window. It then
 * drives the chart window: tooltips, saving as gzipped XML, a failed save, PNG and JPG export,
 * Cancel, and Close. Gui supplies the running program, the waiting helpers and the XML comparison.
 * The steps share one chart window, so their order matters: Close must come last.
 */
package org.zalretec.sbp.applet.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.zalretec.sbp.applet.view.Gui.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.zalretec.sbp.model.charting.ChartingModel;
import org.zalretec.sbp.model.shapes.MyImage;
import org.zalretec.sbp.model.shapes.MyLine;
import org.zalretec.sbp.model.shapes.MyOval;
import org.zalretec.sbp.model.shapes.MyRectangle;
import org.zalretec.sbp.model.shapes.MyText;
import org.zalretec.sbp.services.charting.ChartFileReaderPublic;
import org.zalretec.sbp.services.charting.ChartFileWriterPublic;
import org.zalretec.sbp.view.charting.ChartViewObserver;

/** The jobs of a chart window, SBPChartFrame, on a chart opened from a file. */
public class ChartFrameTest {

	/** A saved chart holding each shape type: a maximized background first, then a line, an oval, a text and an image. */
	static File sampleChart() throws Exception {
		// A 2×2 PNG with one magenta pixel gives the MyImage shape a file it can read.
		File png = new File(TARGET, "sample.png");
		BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, Color.MAGENTA.getRGB());
		ImageIO.write(image, "png", png);

		ChartingModel model = new ChartingModel();
		// The background goes first because the first shape carries the chart's width and height
		// in widthDim and heightDim.
		MyRectangle background = new MyRectangle(0, 0, 600, 400);
		background.setMaximizedSelected(true);
		background.setFilled(true);
		background.setStartColor(Color.YELLOW);
		background.setWidthDim(600);
		background.setHeightDim(400);
		model.addShape(background);
		// The first corner stays at its default of (0, 0), so the line runs to (300, 200).
		MyLine line = new MyLine();
		line.setPoint2(300, 200);
		model.addShape(line);
		MyOval oval = new MyOval();
		oval.setPoint1(200, 20);
		oval.setPoint2(260, 60);
		oval.setFilled(true);
		model.addShape(oval);
		MyText text = new MyText();
		text.setText("hello tip");
		// Its corners span the rectangle x 50–150, y 50–80, which the mouse tests below aim into
		// and out of.
		text.setPoint1(50, 50);
		text.setPoint2(150, 80);
		model.addShape(text);
		MyImage picture = new MyImage();
		picture.setFileName(png.getPath());
		picture.setPoint1(20, 150);
		picture.setPoint2(40, 170);
		model.addShape(picture);

		File file = new File(TARGET, "sample.sbp");
		ChartFileWriterPublic.writeFile(model, file.getPath());
		return file;
	}

	/** Chooses a menu item of the chart window, and a file in the chooser that it opens. */
	private static void saveThrough(Window chart, String item, String option, File file) throws Exception {
		// Menu 0 is File; the click is queued because the dialogs it opens are modal and would
		// block onEdt.
		clickLater(button(((JFrame) chart).getJMenuBar().getMenu(0).getPopupMenu(), item));
		if (option != null) {
			Window d = waitForWindow(w -> button(w, option) != null);
			onEdt(() -> button(d, option).doClick());
		}
		chooseFile(file);
	}

	@Test
	public void aSavedChartOpensSavesExportsShowsTipsAndCloses() throws Exception {
		SBPApplicationPanel p = mainWindow();
		Window chart = MainWindowTest.openFile(p, sampleChart());
		assertEquals("Number of Open Charts: 1", p.m_lblOpenCharts.getText());
		ChartViewObserver view = find(chart, ChartViewObserver.class, v -> true);
		MyRectangle background = (MyRectangle) view.getShapes().iterator().next();
		// The maximized background is only sized on its first draw, so the test waits until that
		// draw has happened.
		waitFor(background::getIsAdjusted);
		// An empty task on the event thread lets pending events finish before the sizes are read.
		onEdt(() -> { });
		assertTrue("the maximized background fills the view", background.getWidth() >= view.getWidth()
				&& background.getHeight() >= view.getHeight());

		// J8: moving over or pressing on the text shows it; release hides it
		JLabel tip = find(view, JLabel.class, l -> true);
		// (100, 60) lies inside the text rectangle; (250, 150) lies outside it; (60, 75) lies
		// inside.
		mouse(view, MouseEvent.MOUSE_MOVED, 100, 60);
		assertTrue(tip.isVisible());
		assertEquals("hello tip", tip.getText());
		mouse(view, MouseEvent.MOUSE_MOVED, 250, 150);
		assertFalse(tip.isVisible());
		mouse(view, MouseEvent.MOUSE_PRESSED, 60, 75);
		assertTrue(tip.isVisible());
		mouse(view, MouseEvent.MOUSE_RELEASED, 60, 75);
		assertFalse(tip.isVisible());

		// J5: gzipped UTF-16 XML that reads back to equal shapes
		File saved = new File(TARGET, "saved.sbp");
		// Deleting first means a file left from an earlier run can't make the checks pass.
		saved.delete();
		saveThrough(chart, "Save SBP Chart...", null, saved);
		try (InputStream in = new GZIPInputStream(new FileInputStream(saved))) {
			String xml = new String(in.readAllBytes(), "UTF-16");
			assertTrue(xml.contains("encoding=\"UTF-16\""));
			assertTrue(xml.contains("<SBP>"));
		}
		// Both sides are written with getXML, so every field of every shape must survive the round
		// trip.
		assertEquals(xml(view.getShapes()), xml(ChartFileReaderPublic.readFile(saved.getPath())));
		SwingUtilities.invokeLater(((SBPChartFrame) chart)::saveDrawing);
		// The folder doesn't exist, so the write fails and the window shows its error message.
		chooseFile(new File(TARGET, "no-such-folder/saved.sbp"));
		assertEquals("Error while writing chart; please try again.", closeMessage());

		// J7: PNG and JPG of the chart with its copyright line; Cancel writes nothing
		for (String type : new String[] { "PNG", "JPG" }) {
			File image = new File(TARGET, "chart." + type.toLowerCase());
			image.delete();
			saveThrough(chart, "Save As Image...", "Save As " + type + "...", image);
			BufferedImage written = ImageIO.read(image);
			// The image is expected to be 618 × 412, not the chart's 600 × 400.
			assertEquals(618, written.getWidth());
			assertEquals(412, written.getHeight());
			// Yellow has almost no blue, so a low blue value shows the background reaches this
			// corner.
			assertTrue(new Color(written.getRGB(590, 300)).getBlue() < 80); // the yellow background
			int dark = 0;
			for (int x = 0; x < 200; x++) {
				// Counts dark pixels along row 6 in the first 200 columns; more than 20 means a
				// line of text was drawn there.
				dark += new Color(written.getRGB(x, 6)).getRed() < 100 ? 1 : 0;
			}
			assertTrue("copyright line", dark > 20);
		}
		new File(TARGET, "chart.png").delete();
		clickLater(button(((JFrame) chart).getJMenuBar().getMenu(0).getPopupMenu(), "Save As Image..."));
		Window d = waitForWindow(w -> button(w, "Cancel") != null);
		onEdt(() -> button(d, "Cancel").doClick());
		onEdt(() -> { });
		// Cancel should close the type dialog without a file chooser following it.
		assertFalse(d.isShowing());
		assertNull(showing(w -> find(w, JFileChooser.class, c -> true) != null));

		// J9: File > Close
		onEdt(() -> button(((JFrame) chart).getJMenuBar().getMenu(0).getPopupMenu(), "Close").doClick());
		assertFalse(chart.isShowing());
		assertEquals("Number of Open Charts: 0", p.m_lblOpenCharts.getText());
	}

	/**
	 * Sends a button-1 event with a click count of 1 straight to the component on the event
	 * thread, with no real mouse involved.
	 */
	private static void mouse(JComponent c, int id, int x, int y) throws Exception {
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false,
				MouseEvent.BUTTON1)));
	}
}
