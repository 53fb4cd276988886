/*
 * Runs each small command-line main method and checks what it prints on standard output. The
 * calendar main blocks while its dialog is open, so a helper thread closes the dialog. The chart
 * and Base64 mains are each checked in both of their packages.
 */
package org.zalretec.sbp;

import static org.junit.Assert.assertEquals;
import static org.zalretec.sbp.applet.view.Gui.*;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.Test;
import org.zalretec.sbp.applet.services.CalendarDialog;

/** J12, J13, J14: the command-line entry points. */
public class MainsTest {

	@Test
	public void calendarDialogMainPrintsThePickedDateOrNull() throws Exception {
		// With OK and no date picked, the dialog is expected to return the start of today in the
		// default time zone.
		Date today = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
		for (String choice : new String[] { "OK", "Cancel" }) {
			// main blocks until the dialog closes, so this thread waits for the dialog to show and
			// presses the chosen button.
			Thread closer = new Thread(() -> {
				try {
					Window d = waitForWindow(w -> w instanceof CalendarDialog);
					onEdt(() -> button(d, choice).doClick());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			closer.start();
			String out = printed(() -> CalendarDialog.main(new String[0]));
			// Joining makes any exception thrown in the closer surface before the printed text is
			// checked.
			closer.join();
			// Cancel is expected to print the word null where OK prints the date.
			assertEquals("Selected Date was: " + (choice.equals("OK") ? today : null), out.trim());
		}
	}

	@Test
	public void bothChartingControllerMainsPrintAnEmptyModel() throws Exception {
		assertEquals("Size of ChartingModel's Shapes: 0",
				printed(() -> org.zalretec.sbp.controller.ChartingController.main(new String[0])).trim());
		assertEquals("Size of ChartingModel's Shapes: 0",
				printed(() -> org.zalretec.sbp.controller.charting.ChartingController.main(new String[0])).trim());
	}

	@Test
	public void bothBase64MainsPrintTheFileEncodedOrDecoded() throws Exception {
		// The colons and the exclamation mark put characters beyond letters into the encoded text.
		String text = "Sethi Box Plotter: alice:wonder!";
		File plain = new File(TARGET, "plain.txt");
		Files.writeString(plain.toPath(), text);
		// The expected text comes from the JDK encoder, so both mains must match standard Base64
		// exactly, with no line breaks.
		String encoded = java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
		File coded = new File(TARGET, "coded.txt");
		Files.writeString(coded.toPath(), encoded);

		assertEquals(encoded, printed(() -> org.zalretec.sbp.services.Base64.main(new String[] { plain.getPath() })));
		assertEquals(text, printed(() -> org.zalretec.sbp.services.Base64.main(new String[] { "-u", coded.getPath() })));
		assertEquals(encoded, printed(() -> org.zalretec.sbp.services.app.Base64.main(new String[] { plain.getPath() })));
		assertEquals(text, printed(() -> org.zalretec.sbp.services.app.Base64.main(new String[] { "-u", coded.getPath() })));
	}
}
