package org.zalretec.sbp.applet.view;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.zalretec.sbp.applet.controller.SBPApplet;
import org.zalretec.sbp.model.shapes.MyShape;

import standin.ChartServer;

/** What the Swing tests share: the running program, its stand-in server, and finding windows. */
public class Gui {

	public static final File TARGET = new File(System.getProperty("user.dir")).getParentFile();

	private static ChartServer server;
	private static SBPApplicationPanel mainPanel;

	/** The stand-in server on 127.0.0.1, with quotes for AEG and AEG.L and the account alice/wonder. */
	public static synchronized ChartServer server() throws IOException {
		if (server == null) {
			File quotes = new File(TARGET, "test-quotes");
			quotes.mkdirs();
			writeQuotes(new File(quotes, "AEG.csv"), 1);
			writeQuotes(new File(quotes, "AEG.L.csv"), 2);
			server = new ChartServer(0, quotes, "alice", "wonder");
		}
		return server;
	}

	/** Quote line of the day i weekdays before today: open, high, low, close. */
	public static double[] quote(int i, int factor) {
		double close = factor * (20 + 5 * Math.sin(i / 7.0) + i % 3);
		return new double[] { close - 0.2, close + 1 + (i % 4) * 0.5, close - 1 - (i % 5) * 0.3, close };
	}

	private static void writeQuotes(File file, int factor) throws IOException {
		List<String> lines = new ArrayList<>();
		LocalDate day = LocalDate.now();
		for (int i = 0; i < 200; day = day.minusDays(1)) {
			if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) {
				double[] q = quote(i++, factor);
				lines.add(0, String.format("%s,%.2f,%.2f,%.2f,%.2f", day, q[0], q[1], q[2], q[3]));
			}
		}
		Files.write(file.toPath(), lines);
	}

	/** The standalone program, started once as a user starts it, its requests sent to the stand-in. */
	public static synchronized SBPApplicationPanel mainWindow() throws Exception {
		if (mainPanel == null) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server().getPort()));
			SBPApplet.main(new String[0]);
			Window frame = waitForWindow(w -> w instanceof JFrame && "Box Plotter".equals(((JFrame) w).getTitle()));
			mainPanel = find(frame, SBPApplicationPanel.class, p -> true);
		}
		return mainPanel;
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** The first showing window that matches, or null. */
	public static Window showing(Predicate<Window> p) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && p.test(w)) {
				return w;
			}
		}
		return null;
	}

	public static Window waitForWindow(Predicate<Window> p) throws InterruptedException {
		waitFor(() -> showing(p) != null);
		return showing(p);
	}

	/** Waits for a file chooser, approves the file in it and returns the chooser once it is gone. */
	public static JFileChooser chooseFile(File file) throws Exception {
		Window d = waitForWindow(w -> find(w, JFileChooser.class, c -> true) != null);
		JFileChooser chooser = find(d, JFileChooser.class, c -> true);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		waitFor(() -> !d.isShowing());
		onEdt(() -> { });
		return chooser;
	}

	/** Clicks a button later on the event thread, as a user does, so that a modal dialog may block it. */
	public static void clickLater(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	public static <T> T find(Component c, Class<T> type, Predicate<T> p) {
		if (type.isInstance(c) && p.test(type.cast(c))) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T t = find(child, type, p);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	public static AbstractButton button(Component c, String text) {
		return find(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Waits for a message dialog, closes it with its first button and returns its message. */
	public static String closeMessage() throws Exception {
		Window d = waitForWindow(w -> find(w, JOptionPane.class, p -> true) != null);
		JOptionPane pane = find(d, JOptionPane.class, p -> true);
		String message = String.valueOf(pane.getMessage());
		onEdt(() -> find(pane, AbstractButton.class, b -> true).doClick());
		waitFor(() -> !d.isShowing());
		return message;
	}

	public static List<Window> charts() {
		List<Window> charts = new ArrayList<>();
		for (Window w : Window.getWindows()) {
			if (w instanceof SBPChartFrame && w.isShowing()) {
				charts.add(w);
			}
		}
		return charts;
	}

	/** The shapes as the chart file writes them, to compare every field. */
	public static String xml(Collection<Object> shapes) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = document.createElement("SBP");
		document.appendChild(root);
		for (Object s : shapes) {
			root.appendChild(((MyShape) s).getXML(document));
		}
		StringWriter out = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
		return out.toString();
	}

	/** Runs r and returns what it printed. */
	public static String printed(Callable r) throws Exception {
		PrintStream saved = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			r.call();
		} finally {
			System.setOut(saved);
		}
		return out.toString();
	}

	public interface Callable {
		void call() throws Exception;
	}
}
