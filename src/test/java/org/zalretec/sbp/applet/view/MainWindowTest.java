/*
 * Drives the main window of the standalone program against the local test server. The tests cover
 * symbol lookup, the access counter kept in preferences, the period, value and exchange choices,
 * the date pickers, the login dialog, opening files, closing charts, Exit and the applet host. All
 * tests share one running program from Gui.mainWindow, so each test restores any settings it
 * changes, and closeCharts runs after every test. Exit runs in its own JVM so that it can end
 * without stopping the suite.
 */
package org.zalretec.sbp.applet.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.zalretec.sbp.applet.view.Gui.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;
import org.zalretec.sbp.applet.controller.SBPApplet;
import org.zalretec.sbp.applet.services.CalendarDialog;
import org.zalretec.sbp.applet.services.CalendarPanel;
import org.zalretec.sbp.applet.services.ChartFileFilter;
import org.zalretec.sbp.model.shapes.MyText;
import org.zalretec.sbp.services.app.Base64;
import org.zalretec.sbp.services.app.SBPProperties;
import org.zalretec.sbp.view.charting.ChartViewObserver;

import standin.AppletHost;

/** The jobs of the main window, SBPApplicationPanel, in the standalone program. */
public class MainWindowTest {

	/**
	 * This is the preferences node where the program keeps its access count and the saved username
	 * and password.
	 */
	private final Preferences prefs = Preferences.userRoot().node("/org/zalretec/sbp");

	/**
	 * Closing every chart after each test lets the next test expect an open-chart count of zero.
	 */
	@After
	public void closeCharts() throws Exception {
		SBPApplicationPanel p = mainWindow();
		onEdt(() -> p.appMenuClose.doClick());
	}

	/** Clicks Get Chart Now! for the symbol and returns the new chart window, or null. */
	static Window getChart(SBPApplicationPanel p, String symbol) throws Exception {
		// The new window is found by comparing the showing charts before and after the click. This
		// relies on the chart being shown before the click returns on the event thread.
		List<Window> before = charts();
		onEdt(() -> p.m_tfStockSymbol.setText(symbol));
		onEdt(() -> p.m_bGetNewChart.doClick());
		List<Window> after = charts();
		after.removeAll(before);
		return after.isEmpty() ? null : after.get(0);
	}

	static List<String> texts(Window chart) {
		List<String> texts = new ArrayList<>();
		for (Object s : find(chart, ChartViewObserver.class, v -> true).getShapes()) {
			if (s instanceof MyText) {
				texts.add(((MyText) s).getText());
			}
		}
		return texts;
	}

	@Test
	public void getChartNowOpensTheServersChartAndSendsTheCookieBack() throws Exception {
		SBPApplicationPanel p = mainWindow();
		// The symbol is given with spaces and in lower case; the title shows AEG, so the program
		// trims it and upper-cases it.
		Window chart = getChart(p, "  aeg ");
		assertTrue(((JFrame) chart).getTitle().startsWith("Sethi Box Plotter 1.1 for: AEG_"));
		assertEquals("Number of Open Charts: 1", p.m_lblOpenCharts.getText());
		// More than 50 text shapes shows a full chart was drawn from the quote file, not an empty
		// one.
		assertTrue(texts(chart).size() > 50);

		int accesses = prefs.getInt("Number-Of-Accesses", 0);
		assertTrue(accesses > 0);
		getChart(p, "AEG");
		// A second request in the same session must raise the stored count by exactly one.
		assertEquals("the same session goes on", accesses + 1, prefs.getInt("Number-Of-Accesses", 0));
		assertEquals("Number of Open Charts: 2", p.m_lblOpenCharts.getText());
	}

	@Test
	public void anUnknownSymbolSaysNoDataAndOpensNoWindow() throws Exception {
		SBPApplicationPanel p = mainWindow();
		onEdt(() -> p.m_tfStockSymbol.setText("ZZZ"));
		// The message dialog is modal, so the click is queued rather than run with invokeAndWait.
		clickLater(p.m_bGetNewChart);
		assertEquals("Sorry, no data to display for ZZZ on the US - NYSE/AMEX/NASDAQ Exchange."
				+ "\nPlease check the symbol, exchange, or timeout setting.", closeMessage());
		assertTrue(charts().isEmpty());
		assertEquals("Number of Open Charts: 0", p.m_lblOpenCharts.getText());
	}

	@Test
	public void periodsLogicalValueAndExchangeReachTheRequest() throws Exception {
		SBPApplicationPanel p = mainWindow();
		try {
			onEdt(() -> {
				// With both periods at 0, only today counts: quote(0, 1) has close 20, high 21 and
				// low 19, so the text ends "top 21.00, bottom 19.00".
				p.topPeriodComboBox.setSelectedItem("0");
				p.bottomPeriodComboBox.setSelectedItem("0");
			});
			List<String> highLow = texts(getChart(p, "AEG"));
			double[] q = quote(0, 1);
			assertEquals(String.format("top %.2f, bottom %.2f", q[1], q[2]),
					last(highLow).replaceAll(".*: ", ""));

			// With Close/Close, both values come from the close, so the text ends "top 20.00,
			// bottom 20.00".
			onEdt(() -> p.m_jcLogicalValues.setSelectedItem("Close/Close"));
			assertEquals(String.format("top %.2f, bottom %.2f", q[3], q[3]),
					last(texts(getChart(p, "AEG"))).replaceAll(".*: ", ""));

			onEdt(() -> p.topPeriodComboBox.setSelectedItem("5"));
			// A top period of 5 makes the top the highest close over days 0 to 5, while the bottom
			// stays today's close.
			double top = 0;
			for (int i = 0; i <= 5; i++) {
				top = Math.max(top, quote(i, 1)[3]);
			}
			assertTrue(last(texts(getChart(p, "AEG"))).endsWith(String.format("top %.2f, bottom %.2f", top, q[3])));

			onEdt(() -> p.m_jcExchanges.setSelectedItem("United Kingdom - London"));
			Window london = getChart(p, "AEG");
			assertTrue(((JFrame) london).getTitle().contains("AEG.L_"));
			// The London symbol AEG.L reads quotes written with factor 2, so today's bottom is 2 ×
			// 20 = 40.00.
			assertTrue(last(texts(london)).endsWith(String.format("bottom %.2f", 2 * q[3])));
		} finally {
			// Puts the choices back so that later tests on the shared window see the same
			// settings.
			onEdt(() -> {
				p.topPeriodComboBox.setSelectedItem("3");
				p.bottomPeriodComboBox.setSelectedItem("2");
				p.m_jcLogicalValues.setSelectedItem("High/Low");
				p.m_jcExchanges.setSelectedItem(SBPProperties.DEFAULT_EXCHANGE_NAME);
			});
		}
	}

	/**
	 * Throws when the list is empty, which fails the test if a chart holds no text.
	 */
	private static String last(List<String> l) {
		return l.get(l.size() - 1);
	}

	/** Clicks a date button and picks the date (null: Cancel); returns the message a refusal shows. */
	private static String pickDate(AbstractButton b, Date date, boolean refused) throws Exception {
		clickLater(b);
		Window d = waitForWindow(w -> w instanceof CalendarDialog);
		onEdt(() -> {
			if (date != null) {
				find(d, CalendarPanel.class, c -> true).setDate(date);
			}
			button(d, date == null ? "Cancel" : "OK").doClick();
		});
		// A refused date shows a message dialog; it is read and closed before the helper returns.
		String message = refused ? closeMessage() : null;
		onEdt(() -> { });
		return message;
	}

	private static Date daysAgo(int days) {
		return date(LocalDate.now().minusDays(days));
	}

	private static Date date(LocalDate day) {
		return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	@Test
	public void datesAreKeptOrRefused() throws Exception {
		SBPApplicationPanel p = mainWindow();
		// Twenty days ago is accepted and becomes the start date shown on the button.
		pickDate(p.m_bStartDate, daysAgo(20), false);
		String kept = "START: " + SBPProperties.sdf.format(daysAgo(20));
		assertEquals(kept, p.m_bStartDate.getText());

		// A date in the future and one 1200 days back are both refused, and the button keeps its
		// last accepted date.
		assertEquals("Sorry, invalid start date selected.", pickDate(p.m_bStartDate, daysAgo(-5), true));
		assertEquals(kept, p.m_bStartDate.getText());
		assertEquals("Sorry, invalid start date selected.", pickDate(p.m_bStartDate, daysAgo(1200), true));
		assertEquals(kept, p.m_bStartDate.getText());
		pickDate(p.m_bStartDate, null, false);
		assertEquals(kept, p.m_bStartDate.getText());

		String end = p.m_bEndDate.getText();
		// An end date 30 days ago lies before the 20-day-old start, so it is refused.
		assertEquals("Sorry, invalid end date selected.", pickDate(p.m_bEndDate, daysAgo(30), true));
		assertEquals(end, p.m_bEndDate.getText());
		pickDate(p.m_bEndDate, daysAgo(2), false);
		assertEquals("END: " + SBPProperties.sdf.format(daysAgo(2)), p.m_bEndDate.getText());

		Window chart = getChart(p, "AEG");
		// A start 20 days ago and an end 2 days ago make an 18-day span, which the chart title
		// shows.
		assertTrue(((JFrame) chart).getTitle().contains("_18days_"));

		// January 31, then February in the month list: February's last day
		LocalDate january31 = LocalDate.now().minusYears(1).withMonth(1).withDayOfMonth(31);
		clickLater(p.m_bStartDate);
		Window d = waitForWindow(w -> w instanceof CalendarDialog);
		onEdt(() -> {
			CalendarPanel calendar = find(d, CalendarPanel.class, c -> true);
			calendar.setDate(date(january31));
			find(calendar, JComboBox.class, c -> true).setSelectedIndex(1);
			button(d, "OK").doClick();
		});
		onEdt(() -> { });
		assertEquals("START: " + SBPProperties.sdf.format(date(january31.plusMonths(1))), p.m_bStartDate.getText());

		// Resets the end to today and the start to 91 days back, so later tests get a wide range
		// of dates.
		pickDate(p.m_bEndDate, daysAgo(0), false);
		pickDate(p.m_bStartDate, daysAgo(91), false);
	}

	@Test
	public void loginDialogSavesTheAccountThatTheNextRequestSends() throws Exception {
		SBPApplicationPanel p = mainWindow();
		// Saving another account and an encoded password first checks that the dialog fills its
		// fields from the preferences.
		prefs.put("username", "bob");
		prefs.put("password", Base64.encode("old"));
		// The right password is tried first, then a wrong one; the status label after the next
		// request should follow each one.
		for (String password : new String[] { "wonder", "wrong" }) {
			clickLater(p.appMenuLogin);
			Window d = waitForWindow(w -> w instanceof SBPLoginDialog);
			JTextField user = find(d, JTextField.class, f -> !(f instanceof JPasswordField));
			JPasswordField pass = find(d, JPasswordField.class, f -> true);
			assertEquals(prefs.get("username", ""), user.getText());
			assertEquals(Base64.decode(prefs.get("password", "")), new String(pass.getPassword()));
			onEdt(() -> {
				user.setText("alice");
				pass.setText(password);
				button(d, "Save new username/password!").doClick();
			});
			// The password is stored Base64-encoded, not as plain text.
			assertEquals(Base64.encode(password), prefs.get("password", ""));
			getChart(p, "AEG");
			assertEquals(password.equals("wonder") ? "Login Status: Logged in!" : "Login Status: NOT logged in.",
					p.loginStatusLabel.getText());
		}
	}

	/** Opens a file through File > Open Saved Chart... and returns the new chart window, or null. */
	static Window openFile(SBPApplicationPanel p, File file) throws Exception {
		List<Window> before = charts();
		clickLater(p.appMenuOpen);
		// The chooser that Open shows must use the .sbp filter.
		assertTrue(chooseFile(file).getFileFilter() instanceof ChartFileFilter);
		List<Window> after = charts();
		after.removeAll(before);
		return after.isEmpty() ? null : after.get(0);
	}

	@Test
	public void openingAFileWithoutAChartSaysNoData() throws Exception {
		SBPApplicationPanel p = mainWindow();
		File notAChart = new File(TARGET, "not-a-chart.sbp");
		// The filter checks only the name, so this plain-text file is offered in the chooser, but
		// it holds no chart and opens no window.
		Files.writeString(notAChart.toPath(), "no chart here");
		assertNull(openFile(p, notAChart));
		assertTrue(closeMessage().startsWith("Sorry, no data to display for "));
		assertTrue(new ChartFileFilter().accept(notAChart));
		assertFalse(new ChartFileFilter().accept(new File(TARGET, "chart.png")));
	}

	@Test
	public void closeAllChartsClosesEveryChartWindow() throws Exception {
		SBPApplicationPanel p = mainWindow();
		getChart(p, "AEG");
		getChart(p, "AEG");
		assertEquals(2, charts().size());
		onEdt(() -> p.appMenuClose.doClick());
		assertTrue(charts().isEmpty());
		assertEquals("Number of Open Charts: 0", p.m_lblOpenCharts.getText());
	}

	@Test
	public void exitEndsTheStandaloneProgram() throws Exception {
		// Exit ends the JVM it runs in, so it runs in a child JVM with its own preferences root
		// under TARGET.
		Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.util.prefs.userRoot=" + new File(TARGET, "prefs/user"),
				"-cp", System.getProperty("java.class.path"), ExitProbe.class.getName())
				.redirectErrorStream(true).redirectOutput(new File(TARGET, "exit-probe.log")).start();
		assertTrue(child.waitFor(60, TimeUnit.SECONDS));
		// The probe exits with code 3 if the program is still running after 20 seconds, so 0 means
		// Exit ended it.
		assertEquals(0, child.exitValue());
	}

	@Test
	public void theAppletHostsCodeBaseServesChartsAndDestroyWritesThePreferencesFile() throws Exception {
		File prefsFile = new File("sbpPreferences.xml");
		JFrame host = AppletHost.open(server().getPort(), "1");
		try {
			SBPApplicationPanel p = find(host, SBPApplicationPanel.class, x -> true);
			Window chart = getChart(p, "AEG");
			assertTrue(((JFrame) chart).getTitle().startsWith("Sethi Box Plotter 1.1 for: AEG_"));
			SBPApplet applet = find(host, SBPApplet.class, x -> true);
			// The applet's request goes to the host's code base on the test server and carries the
			// symbol as stock=AEG.
			assertTrue(applet.getURI().startsWith("http://127.0.0.1:" + server().getPort() + "/sbp/sbp.xhtml?stock=AEG&"));
			onEdt(applet::closeOpenCharts);

			prefs.put("username", "kept");
			// Closing the host window is expected to write sbpPreferences.xml.
			onEdt(() -> host.dispatchEvent(new WindowEvent(host, WindowEvent.WINDOW_CLOSING)));
			assertTrue(prefsFile.isFile());
			prefs.put("username", "changed");
			// A new applet built after the change reads the file back, so the saved "kept" value
			// replaces "changed".
			onEdt(SBPApplet::new);
			assertEquals("kept", prefs.get("username", ""));
		} finally {
			// The preferences file is deleted and the host disposed even if a check fails, so
			// later runs start without them.
			prefsFile.delete();
			host.dispose();
		}
	}
}
