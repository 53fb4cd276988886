/*
 * STAND-IN, not part of the program: Java 17 has no applet host, so this does the host's part
 * for SBPApplet and no more. It hands the applet a code base of http://127.0.0.1:PORT/ and its
 * "signed" parameter, calls init() and start(), shows it in a 550x350 frame, and on closing the
 * frame calls stop() and destroy(). See README.md.
 *
 * java -cp target/classes:target/test-classes standin.AppletHost PORT [SIGNED]
 */
package standin;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.zalretec.sbp.applet.controller.SBPApplet;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub {

	private final URL codeBase;
	private final String signed;

	AppletHost(int port, String signed) throws MalformedURLException {
		this.codeBase = new URL("http://127.0.0.1:" + port + "/");
		this.signed = signed;
	}

	/** Loads the applet into a new frame, as a page that holds it would. */
	public static JFrame open(int port, String signed) throws MalformedURLException {
		final SBPApplet applet = new SBPApplet();
		applet.setStub(new AppletHost(port, signed));
		applet.init();
		applet.start();

		JFrame frame = new JFrame("Box Plotter (applet host stand-in)");
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
			}
		});
		frame.getContentPane().add(applet);
		frame.setSize(550, 350);
		frame.setVisible(true);
		return frame;
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return codeBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return "signed".equals(name) ? signed : null;
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}

	public static void main(String[] args) throws MalformedURLException {
		JFrame frame = open(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "1");
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	}
}
