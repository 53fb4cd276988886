package org.zalretec.sbp.applet.controller;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.RenderedImage;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import javax.swing.JApplet;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.zalretec.sbp.applet.services.ChartFileFilter;
import org.zalretec.sbp.applet.view.SBPApplicationPanel;
import org.zalretec.sbp.applet.view.SBPChartFrame;
import org.zalretec.sbp.controller.charting.ChartingController;
import org.zalretec.sbp.model.app.SBPAppletStock;
import org.zalretec.sbp.model.charting.ChartingModel;
import org.zalretec.sbp.model.shapes.MyText;
import org.zalretec.sbp.services.app.SBPProperties;
import org.zalretec.sbp.services.charting.ChartFileWriterPublic;
import org.zalretec.sbp.view.charting.ChartViewObserver;

/**
 * A data charting program
 */
public class SBPApplet extends JApplet {
	
	public static final long serialVersionUID = 24362462L;
	
	private ChartingController m_drawingController;
	
	/** The model for the drawing */
	private ChartingModel m_drawingModel;
    
    /** The view observing the drawing model */
	private ChartViewObserver m_chartView;
    
	private SBPApplicationPanel m_applicationPanel;
	
	private SBPAppletStock m_sbpStock;
	
	/** The most recently opened chart frame */
	private JFrame m_chartFrame;

	/** Keep track of all charts opened */
	private Collection<Object> m_charts;
		
	/** Pay attention to errors? */
	private boolean m_showError = true;
	
	/** Is the applet signed? */
	private int m_signedApplet = 1;
			
	/** The program was started by the JVM directly */
	private boolean m_isStandalone = false;
	private static JFrame m_standaloneFrame = null;
	
	/** The URI being computed */
	private String m_baseURI = "";
	private String m_uri = "";
	
	/** The title of the chart */
	private String m_title = "";
	
	//Construct the applet
	public SBPApplet() {

		m_sbpStock = new SBPAppletStock();
		m_applicationPanel = new SBPApplicationPanel(this, m_sbpStock);
		getContentPane().add(m_applicationPanel);
		
		// Set the HttpURLConnection timeOut
		try {
			// This sets the default read timeout for HttpURLConnection. A sandboxed applet may not
			// set system properties, so the AccessControlException here is taken as a sign that
			// the signature was declined.
			System.setProperty( "sun.net.client.defaultReadTimeout", String.valueOf(m_sbpStock.getTimeout()));
		} catch (AccessControlException ace) {
			JOptionPane.showMessageDialog(null, SBPProperties.SECURITY_EXCEPTION_MESSAGE);
		}	

		// Load the preferences from disk
		try {			
			Preferences prefs = Preferences.userRoot().node(SBPProperties.PREFS_USERNODE_NAME);
			prefs.flush();
			
			try (InputStream is = new BufferedInputStream(new FileInputStream(SBPProperties.PREFS_FILENAME))) {
				// This merges the saved values into the user preference tree. The file is the one
				// destroy() writes in the working directory. A missing or malformed file is ignored,
				// so the first run keeps the defaults.
				Preferences.importPreferences(is);
			}

		} catch (AccessControlException ace) {
			JOptionPane.showMessageDialog(null, SBPProperties.SECURITY_EXCEPTION_PREFS_MESSAGE);
		} catch(BackingStoreException bse) {
		} catch (FileNotFoundException e) {
		} catch (InvalidPreferencesFormatException e) {
		} catch (IOException e) {
		}
	}

	
	//Component initialization
	private void jbInit() throws Exception {
				
		this.setSize(new Dimension(SBPProperties.APPLET_WIDTH, SBPProperties.APPLET_HEIGHT));

		// The model to track the charts opened
		m_charts = new ArrayList<Object>();
				
		try {
			if (getCodeBase().getHost().equals("-1") || getCodeBase().getPort() == -1) {
				m_baseURI = "http://" + "www.sbp-charts.example" + SBPProperties.URI_TEMPLATE;
			} else {
				m_baseURI = "http://" + getCodeBase().getHost() + ":" + getCodeBase().getPort() +SBPProperties.URI_TEMPLATE;
			}
		} catch (NullPointerException e) {
			// No code base: running as a standalone application
			this.setIsStandalone(true);
			m_baseURI = "http://" + "www.sbp-charts.example" + SBPProperties.URI_TEMPLATE;			
			System.out.println("Application mode.");
		}
	}
	
	public void getInvalidURL(){
		new SBPChartFrame(this, m_sbpStock);
			
	}
	
	/**
	 * Build the internet URI from the base URI and the stock URI
	 */
	public void makeInternetURI() {
		// m_uri is the source the next openChart() draws from. openLocalChart() sets it to a file
		// path instead, so call this before openChart() for internet charts.
		m_uri = m_baseURI + m_sbpStock.getStockURI();
	}
	
	/**
	 * Open a new chart.  The errors are tracked in this method
	 * @param showError whether to show an error dialog if the chart cannot be displayed
	 */
	public void openChart(boolean showError) {
		m_showError = showError;
		openChart();
	}

	public void openChart() {
		// A frame that is not showing after construction is treated as having no data. Only
		// showing frames are tracked in m_charts.
		m_chartFrame = new SBPChartFrame(this, m_sbpStock);
		if (m_chartFrame.isShowing()) {
			m_charts.add(m_chartFrame);
		} else if (m_showError) {
			// This splits on a literal dot and keeps the part before the first one, so "ABC.L" is
			// reported as "ABC".
			String symbol = m_sbpStock.getStockSymbol().split("\\.")[0];
			JOptionPane.showMessageDialog(null, "Sorry, no data to display for " + symbol + " on the " +
					m_sbpStock.getExchangeName() + " Exchange." + "\nPlease check the symbol, exchange, or timeout setting.");
		}
		// Suppressing the error is one-shot. It resets to true so the next plain openChart()
		// reports failures again.
		if (! m_showError) {
			m_showError = true;
		}

		updateGUI();
	}
	
	/**
	 * Open a local chart.
	 */
	public boolean openLocalChart() {
		int response = 0;
		JFileChooser fileChooser = null;
		
		try {
			fileChooser = new JFileChooser();
			fileChooser.setFileFilter(new ChartFileFilter());
			// Under an unsigned applet, creating or showing a file chooser throws
			// AccessControlException.
			response = fileChooser.showOpenDialog(m_applicationPanel);
		} catch (AccessControlException ace) {
			JOptionPane.showMessageDialog(null, SBPProperties.SECURITY_EXCEPTION_CHARTS_MESSAGE);
			return false;
		}
		
		if( response == JFileChooser.APPROVE_OPTION ) {			
			m_uri = fileChooser.getSelectedFile().getAbsolutePath();
			openChart();
			return true;
		} 		
		return false;
	}
	
	/**
	 * Open a new chart.
	 */
	public void openNewChart() {
		makeInternetURI();
		openChart();
	}

	/**
	 * Remove a chart from display
	 * @param c The chart frame to remove
	 */
	public void removeChart(SBPChartFrame c) {
		m_charts.remove(c);
		updateGUI();
	}

	/**
	 * Close all open windows
	 */
	public void closeOpenCharts() {
		Iterator iter = m_charts.iterator();
		
		while (iter.hasNext()) {
			((SBPChartFrame)iter.next()).setVisible(false);
		}
		
		updateGUI();
	}
	
	public void updateGUI() {
		// Check for any closed windows
		Iterator iter = m_charts.iterator();
		while (iter.hasNext()) {
			SBPChartFrame c = (SBPChartFrame)iter.next();
			if (! c.isShowing()) {
				// Removing through the iterator avoids ConcurrentModificationException while
				// pruning closed frames.
				iter.remove();
			}
		}
		
		m_applicationPanel.setNumberOpenCharts(m_charts.size());
	}
	
	public void exitStandaloneApplication() {
		// This only exits when run from main(). Inside a browser it does nothing.
		if (getIsStandalone() && m_standaloneFrame != null) {
			m_standaloneFrame.dispose();
			System.exit(0);			
		}
	}
	
	/**
	 * Each call replaces the controller, model and view fields, so writeDrawingToFile, the mouse
	 * checks and getRenderedImage act on the most recently built chart. It returns null when the
	 * model has no shapes. Otherwise it resizes the frame to the drawing's dimension.
	 */
	public JPanel getChartPanelFile(SBPChartFrame chartFrame) {
	
        // Create the drawing to edit
		m_drawingController = new ChartingController(m_uri);
        
        // Get the drawing model from the drawing controller
        m_drawingModel = m_drawingController.getChartingModel();

        // Attach the drawing model to the drawing panel using a view object
        // that observes the model and updates the view when necessary
        m_chartView = new ChartViewObserver(m_drawingModel);
        
        // Nothing to display
        if (m_drawingModel.getShapes().size() == 0) {
        	return null;   
        } else {
	        // Set congruent to the frame
	        int w = (int)m_drawingController.getDimension().getWidth(); 
	        int h = (int)m_drawingController.getDimension().getHeight();
	        	
	        chartFrame.adjustDimension(w, h);
	        
	        // Return the panel to be added to the frame
	        return m_chartView;
        }
	}
	
	public boolean writeDrawingToFile(String filePath) {
		return ChartFileWriterPublic.writeFile(m_drawingModel, filePath);
	}
	
	public void mousePressedCheck(JLabel m_tooltip, Point _point) {
		// This iterates over a copy of the shape list. Shapes that are not MyText fail the cast
		// and are skipped. Every text containing the point rewrites the tooltip, so the last match
		// wins.
		ArrayList shapes = new ArrayList(m_drawingModel.getShapes());

		Iterator iter = shapes.iterator();
		while (iter.hasNext()) {
			try {			
				Object s = iter.next();
				if (((MyText) s).contains(_point)) {
	                m_tooltip.setText(((MyText) s).getText());
	                m_tooltip.setVisible(true);
				}
			} catch (ClassCastException cce) {
				// Not text
			} catch (Exception ex) {
				
			}
		}
	}
	
	/**
	 * This stops at the first text under the point. When none is found, the tooltip is emptied and
	 * hidden, and the method returns false.
	 */
	public boolean mouseMovedCheck(JLabel _tooltip, Point _point) {		
		ArrayList shapes = new ArrayList(m_drawingModel.getShapes());

		boolean bFoundText = false;
		String foundText = "";
		Iterator iter = shapes.iterator();
		
		while (iter.hasNext()) {
			try {				
				Object s = iter.next();
				if (((MyText) s).contains(_point)) {
					bFoundText = true;
					foundText = ((MyText) s).getText();
					break;
				}
			} catch (ClassCastException cce) {
				foundText = "";
				// Not text
			} catch (Exception ex) {
				
			}
		}
        
		_tooltip.setText(foundText);
		_tooltip.setVisible(bFoundText);			
		
		return bFoundText;
	}

	public RenderedImage getRenderedImage() {
		return m_chartView.getRenderedImage();
	}

	public String getURI() {
		return m_uri;
	}
	
	public Container getApplet() {
		return this;
	}
	
	public void setIsStandalone(boolean _isStandalone){
		this.m_isStandalone = _isStandalone;
	}
	
	public boolean getIsStandalone(){
		return this.m_isStandalone;
	}

	//Start the applet
	public void init() {

		// Get the signed parm
		try  {
			// The "signed" parameter defaults to 1. An unparsable value leaves the field at 1.
			m_signedApplet = Integer.parseInt(getParameter("signed", "1"));
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public String getParameter(String key, String def) {
		// Standalone runs read JVM system properties, for example -Dsigned=0. Applets read their
		// applet parameters.
		return this.getIsStandalone() ? System.getProperty(key, def) :
	            (getParameter(key) != null ? getParameter(key) : def);
   }

	//Get Applet information
	public String getAppletInfo() {
		return "SBPApplet Information";
	}

	//Get parameter info
	public String[][] getParameterInfo() {
		String [][] pinfo = { { "signed", "int", "Signed or Un-signed Applet" } };
		return pinfo;
	}

	public void destroy() {
        Preferences prefs = Preferences.userRoot().node(SBPProperties.PREFS_USERNODE_NAME);

		try {				
			// This writes the preference node to the file the constructor imports on the next
			// start. Failures are ignored.
			try (FileOutputStream out = new FileOutputStream(SBPProperties.PREFS_FILENAME)) {
				prefs.exportNode(out);
			}
		} catch (NullPointerException npe) {
		} catch (IOException ioe) {
		} catch (BackingStoreException bse) {
		}
	}
		
	//Main method
	public static void main(String[] args) {
		
		final SBPApplet applet = new SBPApplet();
		
		// Standalone mode must be set before init() so getParameter reads system properties.
		applet.setIsStandalone(true);
		
		SBPAppletStock t_stock = new SBPAppletStock();
		
		SBPApplicationPanel t_panel = new SBPApplicationPanel(applet, t_stock);
			
		t_panel.setExitMenuVisibility(applet.getIsStandalone());
		
		m_standaloneFrame = new JFrame("Box Plotter");
 
		m_standaloneFrame.setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);		
		applet.init();
		m_standaloneFrame.getContentPane().add(applet);

		m_standaloneFrame.setResizable(true);
		m_standaloneFrame.setSize(SBPProperties.APPLET_WIDTH, SBPProperties.APPLET_HEIGHT);

		m_standaloneFrame.pack();
		m_standaloneFrame.setVisible(true);
	}
    
}
