/*
 * Draws single shapes onto a 200x100 RGB image through draw and reads back pixels to check stroke,
 * fill, colour, gradient, opacity, text placement and image scaling. JUnit 4 makes a new test
 * instance, and so a fresh black image, for each test method. Within one test every draw lands on
 * the same image, so later asserts often rely on pixels left by earlier shapes. corners sets both
 * corner points and the start colour and returns the same shape for chaining.
 */
package org.zalretec.sbp.model.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.zalretec.sbp.applet.view.Gui;

/** J17: each shape type draws with its stroke, fill, colour or gradient, and opacity. */
public class ShapesTest {

	private final BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);

	/**
	 * Returns the colour at (x, y) after the draw; the clip covers the whole image, and earlier
	 * drawings stay where the shape does not cover them.
	 */
	private Color draw(MyShape shape, int x, int y) {
		Graphics2D g = image.createGraphics();
		g.setClip(0, 0, 200, 100);
		shape.draw(g);
		g.dispose();
		return new Color(image.getRGB(x, y));
	}

	private static <T extends MyShape> T corners(T shape, int x1, int y1, int x2, int y2, Color c) {
		shape.setPoint1(x1, y1);
		shape.setPoint2(x2, y2);
		shape.setStartColor(c);
		return shape;
	}

	@Test
	public void rectanglesFillOrOutlineAndAMaximizedOneFillsTheViewOnce() {
		MyRectangle background = corners(new MyRectangle(), 0, 0, 10, 10, Color.RED);
		background.setMaximizedSelected(true);
		background.setFilled(true);
		// The maximized rectangle is expected to fill the whole view, well past its 10x10 corners.
		assertEquals(Color.RED, draw(background, 190, 90));
		corners(background, 0, 0, 10, 10, Color.BLUE);
		assertEquals(Color.BLUE, draw(background, 5, 5));
		// After the first draw, resetting the corners to 10x10 keeps the shape small: blue lands
		// at (5, 5) while (190, 90) keeps the red of the first draw.
		assertEquals("adjusted only once", Color.RED, new Color(image.getRGB(190, 90)));

		// The corners set after construction decide the outline, whose left side runs along x = 20
		// from y = 20 to 80, with a stroke 3 wide.
		MyRectangle outline = corners(new MyRectangle(20, 20, 60, 60), 20, 20, 80, 80, Color.BLUE);
		outline.setStrokeSize(3);
		assertEquals(Color.BLUE, draw(outline, 20, 50));
		// An unfilled rectangle leaves its inside as the red background.
		assertEquals(Color.RED, draw(outline, 50, 50));
	}

	@Test
	public void linesOvalsAndOpacity() {
		// A blue line across y = 50; the oval asserts below rely on it.
		MyLine line = corners(new MyLine(), 0, 50, 199, 50, Color.BLUE);
		line.setStrokeSize(3);
		assertEquals(Color.BLUE, draw(line, 100, 50));

		// Corners given right to left, (150, 0) to (50, 100), still give an ellipse centred at
		// (100, 50); unfilled, its centre still shows the line's blue.
		MyOval oval = corners(new MyOval(), 150, 0, 50, 100, Color.GREEN);
		assertEquals("outlined", Color.BLUE, draw(oval, 100, 50));
		oval.setFilled(true);
		assertEquals(Color.GREEN, draw(oval, 100, 50));
		// (52, 2) is inside the bounding box but in its corner, outside the ellipse, so it keeps
		// the image's starting black.
		assertEquals("outside the ellipse", Color.BLACK, draw(oval, 52, 2));

		MyOval invisible = corners(new MyOval(), 0, 0, 200, 100, Color.WHITE);
		invisible.setFilled(true);
		invisible.setOpacity(0f);
		// At opacity 0 the white oval leaves the green centre as it was.
		assertEquals(Color.GREEN, draw(invisible, 100, 50));
		invisible.setOpacity(0.5f);
		Color half = draw(invisible, 100, 50);
		// Half-opaque white over green: red is about 0.5 * 255 + 0.5 * 0 = 127, and green stays
		// 255 because both colours have it at full.
		assertTrue(half.getRed() > 100 && half.getRed() < 160 && half.getGreen() == 255);
	}

	@Test
	public void gradientRunsFromTheStartColourToTheEndColour() {
		MyRectangle r = corners(new MyRectangle(), 0, 0, 200, 100, Color.WHITE);
		r.setFilled(true);
		r.setUseGradient(true);
		r.setEndColor(Color.BLACK);
		// The gradient reaches black at x = 100.
		r.setEndPoint(100, 0);
		assertTrue(draw(r, 10, 50).getRed() > 200);
		assertTrue(draw(r, 90, 50).getRed() < 50);
		// Past its end point an acyclic gradient stays at the end colour.
		assertEquals("not cyclic", Color.BLACK, draw(r, 190, 50));
		r.setUseCyclicGradient(true);
		// A cyclic gradient turns back toward the start colour past x = 100, so x = 190 is light
		// again.
		assertTrue(draw(r, 190, 50).getRed() > 200);
	}

	@Test
	public void textDrawsInItsColourAndIsCentredOnce() {
		// Both corners sit at (100, 50), so the text is placed from that one point.
		MyText text = corners(new MyText(), 100, 50, 100, 50, Color.WHITE);
		text.setText("WWWW");
		text.setFontSize(20);
		text.setBoldSelected(true);
		// Centring is expected to move the text's left edge to the left of 100, so that the text
		// is centred on the point.
		text.setAdjustCenter(1);
		draw(text, 0, 0);
		int white = 0;
		// Counts white pixels along row 50 across the middle of the text; more than 5 means the
		// glyphs were drawn in white.
		for (int x = 60; x < 140; x++) {
			white += image.getRGB(x, 50) == Color.WHITE.getRGB() ? 1 : 0;
		}
		assertTrue(white > 5);
		assertTrue(text.contains(new Point(100, 50)));
		assertTrue(text.contains(new Point(text.getLeftX() + 1, text.getLeftY() + 1)));
		int left = text.getLeftX();
		assertTrue(left < 90);
		draw(text, 0, 0);
		// A second draw must not shift the text again.
		assertEquals("centred once", left, text.getLeftX());
		assertFalse(text.contains(new Point(10, 10)));
	}

	@Test
	public void imageIsScaledIntoItsBoundsOrDrawsNothing() throws Exception {
		// Writes a 2x2 all-magenta PNG into Gui.TARGET and loads it back.
		File png = new File(Gui.TARGET, "magenta.png");
		BufferedImage source = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 4; i++) {
			// i from 0 to 3 maps through (i % 2, i / 2) to (0,0), (1,0), (0,1) and (1,1).
			source.setRGB(i % 2, i / 2, Color.MAGENTA.getRGB());
		}
		ImageIO.write(source, "png", png);
		MyImage picture = corners(new MyImage(), 10, 10, 110, 90, Color.BLACK);
		picture.setFileName("file://" + png.getAbsolutePath());
		// (100, 80) is inside the bounds, which run from 10 to 110 across and 10 to 90 down, so
		// the 2x2 image must be scaled up to cover it; (150, 80) is outside and stays black.
		assertEquals(Color.MAGENTA, draw(picture, 100, 80));
		assertEquals(Color.BLACK, draw(picture, 150, 80));

		MyImage missing = corners(new MyImage(), 0, 0, 200, 100, Color.BLACK);
		missing.setFileName(new File(Gui.TARGET, "missing.png").getPath());
		// A missing file draws nothing, so (100, 80) keeps the magenta of the previous draw.
		assertEquals(Color.MAGENTA, draw(missing, 100, 80));
	}
}
