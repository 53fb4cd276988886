/*
 * STAND-IN, not part of the program: a small chart server on 127.0.0.1 that answers the requests
 * of SBPApplet (ChartFileReaderPublic.getInputStream) the way the real chart server is asked to,
 * from quote files on this machine, with a plain one-account sign-in. See README.md.
 *
 * java -cp target/classes:target/test-classes standin.ChartServer PORT QUOTE_FOLDER USERNAME PASSWORD
 */
package standin;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.zalretec.sbp.model.charting.ChartingModel;
import org.zalretec.sbp.model.shapes.MyLine;
import org.zalretec.sbp.model.shapes.MyRectangle;
import org.zalretec.sbp.model.shapes.MyText;
import org.zalretec.sbp.services.charting.ChartFileWriterPublic;
import org.zalretec.sbp.services.charting.ChartingProperties;

public class ChartServer {

	static final int WIDTH = 600, HEIGHT = 400, MARGIN = 30;

	private final HttpServer server;
	private final File quoteFolder;
	private final String account;
	/** requests counted in each session, by JSESSIONID */
	private final Map<String, Integer> sessions = new ConcurrentHashMap<>();

	public ChartServer(int port, File quoteFolder, String username, String password) throws IOException {
		this.quoteFolder = quoteFolder;
		this.account = username + ":" + password;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// a proxied request names the whole URI; its path still selects this context
		server.createContext("/sbp/sbp.xhtml", this::answer);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
			String[] pair = part.split("=", 2);
			if (pair.length == 2) {
				params.put(pair[0], URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
			}
		}

		String session = null;
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookie != null && cookie.startsWith("JSESSIONID=")) {
			session = cookie.substring("JSESSIONID=".length()).split(";")[0];
		}
		if (session == null || !sessions.containsKey(session)) {
			session = UUID.randomUUID().toString().replace("-", "");
		}
		int accesses = sessions.merge(session, 1, Integer::sum);

		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		boolean loggedIn = false;
		if (auth != null && auth.startsWith("Basic ")) {
			try {
				loggedIn = account.equals(new String(Base64.getMimeDecoder().decode(auth.substring(6)),
						StandardCharsets.UTF_8));
			} catch (IllegalArgumentException notBase64) {
			}
		}

		ChartingModel model = makeChart(params);
		System.out.println("ChartServer: " + params.get("stock") + ": " + model.getShapes().size()
				+ " shapes, logged in: " + loggedIn);

		exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session);
		exchange.getResponseHeaders().add("Logged-In-Status", String.valueOf(loggedIn));
		exchange.getResponseHeaders().add("Exceeded-Max-Logins", "false");
		exchange.getResponseHeaders().add("Number-Of-Accesses", String.valueOf(accesses));
		exchange.getResponseHeaders().add("Content-Type", "application/x-gzip");
		exchange.sendResponseHeaders(200, 0);
		OutputStream out = exchange.getResponseBody();
		ChartFileWriterPublic.writeXML(model, out);
		exchange.close();
	}

	/**
	 * The box chart of the requested days: a background, for each day a box from its bottom value
	 * to its top value with an invisible text naming them, and lines joining the closes.
	 */
	ChartingModel makeChart(Map<String, String> params) throws IOException {
		ChartingModel model = new ChartingModel();
		ZoneId zone = ZoneId.systemDefault();
		LocalDate start = Instant.ofEpochMilli(Long.parseLong(params.get("startMillis"))).atZone(zone).toLocalDate();
		LocalDate end = Instant.ofEpochMilli(Long.parseLong(params.get("endMillis"))).atZone(zone).toLocalDate();
		boolean closeClose = Integer.parseInt(params.get("logicalValue")) == ChartingProperties.H_CLOSE_L_CLOSE;
		int topPeriod = Integer.parseInt(params.get("topPeriod"));
		int bottomPeriod = Integer.parseInt(params.get("bottomPeriod"));

		File file = new File(quoteFolder, params.get("stock") + ".csv");
		List<LocalDate> days = new ArrayList<>();
		List<double[]> quotes = new ArrayList<>(); // open, high, low, close
		if (file.isFile()) {
			for (String line : Files.readAllLines(file.toPath())) {
				String[] f = line.trim().split(",");
				if (f.length < 5) {
					continue;
				}
				LocalDate day = LocalDate.parse(f[0]);
				if (!day.isBefore(start) && !day.isAfter(end)) {
					days.add(day);
					quotes.add(new double[] { Double.parseDouble(f[1]), Double.parseDouble(f[2]),
							Double.parseDouble(f[3]), Double.parseDouble(f[4]) });
				}
			}
		}
		int n = days.size();
		if (n == 0) {
			return model;
		}

		double[] top = new double[n], bottom = new double[n];
		double max = Double.NEGATIVE_INFINITY, min = Double.POSITIVE_INFINITY;
		for (int i = 0; i < n; i++) {
			top[i] = Double.NEGATIVE_INFINITY;
			bottom[i] = Double.POSITIVE_INFINITY;
			for (int j = Math.max(0, i - topPeriod); j <= i; j++) {
				top[i] = Math.max(top[i], quotes.get(j)[closeClose ? 3 : 1]);
			}
			for (int j = Math.max(0, i - bottomPeriod); j <= i; j++) {
				bottom[i] = Math.min(bottom[i], quotes.get(j)[closeClose ? 3 : 2]);
			}
			max = Math.max(max, top[i]);
			min = Math.min(min, bottom[i]);
		}
		if (max == min) {
			max += 1;
			min -= 1;
		}

		MyRectangle background = new MyRectangle(0, 0, WIDTH, HEIGHT);
		background.setMaximizedSelected(true);
		background.setFilled(true);
		background.setStartColor(Color.WHITE);
		background.setEndColor(new Color(0x87, 0xce, 0xeb));
		background.setUseGradient(Boolean.parseBoolean(params.get("useBackgroundGradient")));
		background.setEndPoint(0, HEIGHT);
		background.setWidthDim(WIDTH);
		background.setHeightDim(HEIGHT);
		model.addShape(background);

		double slot = (WIDTH - 2.0 * MARGIN) / n;
		double scale = (HEIGHT - 2.0 * MARGIN) / (max - min);
		int[] x = new int[n], y = new int[n];
		List<MyText> texts = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			int left = (int) (MARGIN + i * slot + slot * 0.15);
			int yTop = (int) Math.round(MARGIN + (max - top[i]) * scale);
			int yBottom = (int) Math.round(MARGIN + (max - bottom[i]) * scale);
			int w = Math.max(1, (int) (slot * 0.7)), h = Math.max(1, yBottom - yTop);
			MyRectangle box = new MyRectangle(left, yTop, w, h);
			box.setFilled(true);
			box.setStartColor(new Color(0x46, 0x82, 0xb4));
			box.setOpacity(ChartingProperties.SEETHROUGH);
			model.addShape(box);

			MyText text = new MyText();
			text.setText(String.format("%s: top %.2f, bottom %.2f", days.get(i), top[i], bottom[i]));
			text.setPoint1(left, yTop);
			text.setPoint2(left + w, yTop + h);
			text.setOpacity(ChartingProperties.INVISIBLE);
			texts.add(text);

			x[i] = (int) (MARGIN + (i + 0.5) * slot);
			y[i] = (int) Math.round(MARGIN + (max - quotes.get(i)[3]) * scale);
		}
		texts.forEach(model::addShape);
		// the lines come last, so what is drawn after the chart is opaque again
		for (int i = 1; i < n; i++) {
			MyLine line = new MyLine();
			line.setPoint1(x[i - 1], y[i - 1]);
			line.setPoint2(x[i], y[i]);
			line.setStrokeSize(1.5f);
			model.addShape(line);
		}
		return model;
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 4) {
			System.out.println("usage: ChartServer PORT QUOTE_FOLDER USERNAME PASSWORD");
			return;
		}
		ChartServer s = new ChartServer(Integer.parseInt(args[0]), new File(args[1]), args[2], args[3]);
		System.out.println("ChartServer: listening on http://127.0.0.1:" + s.getPort() + "/sbp/sbp.xhtml");
	}
}
