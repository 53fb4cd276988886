/*
 * Checks that ChartViewObserver draws the shapes of the model set last, and that the image
 * exported by ChartView is white where no shape is drawn.
 */
package org.zalretec.sbp.view.charting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.zalretec.sbp.model.charting.ChartingModel;
import org.zalretec.sbp.model.shapes.MyLine;
import org.zalretec.sbp.model.shapes.MyOval;

/** The chart view: the shapes it draws and the image it exports. */
public class ChartViewTest {

	@Test
	public void anotherModelBringsItsShapes() {
		ChartingModel first = new ChartingModel();
		first.addShape(new MyLine());
		ChartingModel second = new ChartingModel();
		second.addShape(new MyOval());
		ChartViewObserver view = new ChartViewObserver(first);
		view.setModel(second);
		// assertSame demands the second model's own shape object, not the first model's line or a
		// copy.
		assertSame(second.getShapes().iterator().next(), view.getShapes().iterator().next());
	}

	@Test
	public void theExportedImageIsWhiteWhereNoShapeDraws() {
		MyLine line = new MyLine();
		line.setPoint2(10, 10);
		line.setWidthDim(100);
		line.setHeightDim(50);
		// The line ends at (10, 10) on a 100x50 chart, so (80, 40) lies well off it.
		BufferedImage image = (BufferedImage) new ChartView(new ArrayList<Object>(List.of(line))).getRenderedImage();
		assertEquals(Color.WHITE.getRGB(), image.getRGB(80, 40));
	}
}
