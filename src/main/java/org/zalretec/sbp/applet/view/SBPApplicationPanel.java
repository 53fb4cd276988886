package org.zalretec.sbp.applet.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.security.AccessControlException;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.zalretec.sbp.applet.controller.SBPApplet;
import org.zalretec.sbp.applet.services.CalendarDialog;
import org.zalretec.sbp.model.app.SBPAppletStock;
import org.zalretec.sbp.services.app.SBPProperties;

/**
 * <pre>
 * This class represents the main panel of the SBP applet, containing all of the 
 * components of the applet (buttons, text fields, menus, labels, etc.) and 
 * adding behavior (and a touch of glue) to them as needed.
 * </pre>
 */
public class SBPApplicationPanel extends JPanel {
    
    public static final long serialVersionUID = 24362462L;
    
    /**
     * This references the SBPAppletStock.
     * 
     * @see org.zalretec.sbp.model.app.SBPAppletStock
     */
    private SBPAppletStock m_sbpAppletStock;
    /**
     * The "parent" applet itself.
     */
    private SBPApplet m_applet;
    /**
     * This references the main properties class.
     * 
     * @see org.zalretec.sbp.services.app.SBPProperties
     */
    private SBPProperties m_sbpProps;
    
    /**
     * Preferences reference which holds the login status of the user.
     */
    Preferences m_prefs;
    
    private boolean m_showError = true;
    /**
     * Background colour of the stock selection panels.
     */
    private Color m_stockPanelColor = SBPProperties.COLOUR_SKYBLUE;
    
    JLabel              m_lblStockSymbol    = new JLabel();
    JLabel              m_lblOpenCharts     = new JLabel();
    
    JTextField          m_tfStockSymbol     = new JTextField();
    
    JComboBox           m_jcExchanges       = new JComboBox();
    
    JComboBox           m_jcLogicalValues   = new JComboBox();
    
    JButton             m_bStartDate        = new JButton();
    JButton             m_bEndDate          = new JButton();
    JButton             m_bGetNewChart      = new JButton();
    
    //Just in case the user wants to change the border...
    Border blackLine = BorderFactory.createLineBorder(Color.black);  //black line-border example
    Border raisedEtched = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);  //etched border example
    Border loweredEtched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, Color.gray, Color.black);  //etched border used for the stock selection panel
    Border raisedBevel = BorderFactory.createRaisedBevelBorder(); //raised-bevel border example
    Border loweredBevel = BorderFactory.createLoweredBevelBorder(); //lowered-bevel border example
    Border empty = BorderFactory.createEmptyBorder();  //empty-border example
    
    JPanel topPanel = new JPanel();
    JPanel leftPanel = new JPanel();
    JPanel rightPanel = new JPanel();
    JPanel centerPanel = new JPanel();
    JPanel bottomPanel = new JPanel();
    
    JLabel topPeriodLabel = new JLabel();
    JLabel bottomPeriodLabel = new JLabel();
    JLabel  loginStatusLabel = new JLabel();
    
    JComboBox topPeriodComboBox = new JComboBox();
    JComboBox bottomPeriodComboBox = new JComboBox();
    
    JMenuBar sbpMenuBar = new JMenuBar();
    JMenu FileMenu = new JMenu();
    JMenuItem appMenuOpen = new JMenuItem();
    JMenuItem appMenuClose = new JMenuItem();
    JMenuItem appMenuExit = new JMenuItem();
    
    JMenu OptionsMenu = new JMenu();
    JMenuItem appMenuLogin = new JMenuItem();
    
    /**
     * This is the default constructor.
     */
    public SBPApplicationPanel(SBPApplet _applet, SBPAppletStock _stock) {
        // The applet and stock are stored before anything else because initComponents reads the
        // stock's dates, periods and exchange name and writes the default symbol back into it.
        this.m_applet = _applet;
        //Associates the saved stock with this class.
        this.m_sbpAppletStock = _stock;
        this.m_sbpProps = new SBPProperties();        
        
        //Without an accepted signature, access to the preferences is denied.
        try {
            // Grabbing the preferences node...
            m_prefs = Preferences.userRoot().node(SBPProperties.PREFS_USERNODE_NAME);
            
        } catch (AccessControlException ace) {
            
            // When access is denied, m_prefs stays null. Every later read of the login status
            // checks for null and falls back to "not logged in", so the panel still builds.
            JOptionPane.showMessageDialog(null, SBPProperties.SECURITY_EXCEPTION_PREFS_MESSAGE);
        }
        
        //Next set up the components.
        try {
            // An exception here is only printed and construction continues, so the panel may be
            // shown partly built.
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
     
        //This sets up the panel for key/focus listening
        setFocusable(true);
        // Whenever the panel itself gains focus, focus is passed on to the stock symbol field (see
        // this_focusGained).
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(FocusEvent e) {
                this_focusGained(e);
            }
        });

    }
    
    /**
     * <pre>
     * This method initializes the contents of the panel: menus, the stock
     * selection fields, the additional settings and the status panel.
     * </pre>
     * 
     * @throws java.lang.Exception
     */
    private void initComponents() throws Exception {
              
        // Both preferred and actual size are set, so the panel starts at 550x350 whether or not
        // its container asks for the preferred size.
        this.setPreferredSize(new Dimension(SBPProperties.APPLET_WIDTH,SBPProperties.APPLET_HEIGHT));
        this.setSize(new Dimension(SBPProperties.APPLET_WIDTH,SBPProperties.APPLET_HEIGHT));
        
        this.setLayout(new BorderLayout(1,1));
        
        JPanel stockSelectionPanel = new JPanel(new GridLayout(0, 1));
        JPanel additionalSettingsPanel = new JPanel(new GridLayout(0, 1));
        JPanel statusPanel = new JPanel(new BorderLayout());
        
        JPanel stockSelectionBufferPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,1,30));
        
        JPanel stockSymbolSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel stockDateSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
     
        JPanel topPeriodSubPanel = new JPanel();
        JPanel bottomPeriodSubPanel = new JPanel();
        JPanel bothPeriodsSubPanel = new JPanel(new BorderLayout());
        JPanel logicalValuesSubPanel = new JPanel();
        
        JPanel exchangeValuesSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel bothValuesSubPanel = new JPanel(new BorderLayout());
        
        JPanel loginStatusSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel numOpenChartsSubPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                
        topPanel.setLayout(new BorderLayout());
        centerPanel.setLayout(new BorderLayout());
        bottomPanel.setLayout(new GridLayout(0, 1));        
        
        // Menu bar row on top, stock selection and settings in the middle, status row at the
        // bottom.
        this.add(topPanel, BorderLayout.PAGE_START);
        this.add(centerPanel, BorderLayout.CENTER);
        this.add(bottomPanel, BorderLayout.PAGE_END);
        
        //Format the menu bar
        FileMenu.setText("File");
        appMenuOpen.setText("Open Saved Chart...");
        appMenuOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appMenuOpen_actionPerformed(e);
            }
        });
        appMenuClose.setText("Close All Charts");
        appMenuClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appMenuClose_actionPerformed(e);
            }
        });
        appMenuExit.setText("Exit");
        // This disabled state is overwritten a few lines below. setExitMenuVisibility is what
        // decides the final state of Exit.
        appMenuExit.setEnabled(false);
        appMenuExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appMenuExit_actionPerformed(e);
            }
        });
        
        OptionsMenu.setText("Options");
        appMenuLogin.setText("Change Username/Password...");
        appMenuLogin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appMenuLogin_actionPerformed(e);
            }
        });
        
        /*      APPLET IMPLEMENTATION         */
        this.appMenuOpen.setEnabled(true);
        this.appMenuClose.setEnabled(true);
        // All three File items end up enabled here, including Exit, until setExitMenuVisibility
        // changes it.
        this.appMenuExit.setEnabled(true);
        /*      END APPLET IMPLEMENTATION     */
        
        FileMenu.add(appMenuOpen);
        FileMenu.add(appMenuClose);
        FileMenu.add(appMenuExit);
        sbpMenuBar.add(FileMenu);
                
        /*      APPLET IMPLEMENTATION         */
        this.appMenuLogin.setEnabled(true);
        /*      END APPLET IMPLEMENTATION     */
        
        OptionsMenu.add(appMenuLogin);
        sbpMenuBar.add(OptionsMenu);
        
        topPanel.add(sbpMenuBar);
        
        //Format the stock symbol field
        m_lblStockSymbol.setText("Please enter a (valid) stock symbol:");
        m_tfStockSymbol.setText(SBPProperties.DEFAULT_STOCK_SYMBOL);
        m_tfStockSymbol.setColumns(8);
        // Copies the default symbol into the stock so the model matches the field before the first
        // "Get Chart" click.
        this.m_sbpAppletStock.setStockSymbol(m_tfStockSymbol.getText());        
        
        m_bGetNewChart.setText("Get Chart Now!");
        m_bGetNewChart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bGetNewChart_actionPerformed(e);
            }
        });
        
        stockSymbolSubPanel.add(m_lblStockSymbol);
        stockSymbolSubPanel.add(m_tfStockSymbol);
        stockSymbolSubPanel.add(m_bGetNewChart);
        
        //Format the start and end date (also adding default values the first time the panel is loaded)
        m_bStartDate = new JButton("START: " + SBPProperties.sdf.format(this.m_sbpAppletStock.getStartDate().getTime()));
        m_bStartDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bStartDate_actionPerformed(e);
            }
        });
        
        // Like the start button, this needs a non-null end date in the stock when the panel is
        // built.
        m_bEndDate = new JButton("END: " + SBPProperties.sdf.format(this.m_sbpAppletStock.getEndDate().getTime()));
        m_bEndDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bEndDate_actionPerformed(e);
            }
        });
        
        stockDateSubPanel.add(m_bStartDate);
        stockDateSubPanel.add(m_bEndDate);
        
        // Consolidating all of the above
        stockSymbolSubPanel.setBackground(this.m_stockPanelColor);
        stockDateSubPanel.setBackground(this.m_stockPanelColor);
        stockSelectionPanel.add(stockSymbolSubPanel);
        stockSelectionPanel.add(stockDateSubPanel);
        
        stockSelectionPanel.setBorder(this.loweredEtched);
        stockSelectionBufferPanel.add(stockSelectionPanel);
        // Next...format the top and bottom period "spinners"
        // This replaces the combo box created in the field initialiser, so the period combo fields
        // must not be used before initComponents runs.
        topPeriodComboBox = new JComboBox(SBPProperties.topPeriodValues);
        // The items are strings, so the period is turned into a string to match. A value not in
        // the list leaves the first entry selected while the stock keeps its own value.
        topPeriodComboBox.setSelectedItem("" + this.m_sbpAppletStock.getTopPeriod());
        topPeriodLabel.setText("Top Period (days):");
        // The listener is added after the initial selection, so building the panel does not write
        // the period back into the stock.
        topPeriodComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                topPeriodComboBox_itemStateChanged(e);
            }
        });
        
        topPeriodSubPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        topPeriodSubPanel.add(topPeriodLabel);
        topPeriodSubPanel.add(topPeriodComboBox);
        
        bottomPeriodComboBox = new JComboBox(SBPProperties.bottomPeriodValues);
        // Same rule as the top period: the value must appear in bottomPeriodValues as a string to
        // be shown as selected.
        bottomPeriodComboBox.setSelectedItem("" + this.m_sbpAppletStock.getBottomPeriod());
        bottomPeriodLabel.setText("Bottom Period (days):");
        bottomPeriodComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                bottomPeriodComboBox_itemStateChanged(e);
            }
        });
        
        bottomPeriodSubPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        bottomPeriodSubPanel.add(bottomPeriodLabel);
        bottomPeriodSubPanel.add(bottomPeriodComboBox);
        
        bothPeriodsSubPanel.add(topPeriodSubPanel, BorderLayout.LINE_START);
        bothPeriodsSubPanel.add(bottomPeriodSubPanel, BorderLayout.LINE_END);
        
        additionalSettingsPanel.add(bothPeriodsSubPanel);
        
        // Combo boxes for the logical hi/lo value and the exchange (NYSE, etc.)
        m_jcLogicalValues = new JComboBox(SBPProperties.logicalValuesNames);
        m_jcLogicalValues.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                jcLogicalValues_itemStateChanged(e);
            }
        });
        
        logicalValuesSubPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        logicalValuesSubPanel.add(new JLabel("Logical Hi/Lo:", SwingConstants.RIGHT));
        logicalValuesSubPanel.add(m_jcLogicalValues);
        
        // The list comes from getExchangeNames(). The stock's exchange name is selected before the
        // listener is attached, so building the panel fires no change into the stock.
        m_jcExchanges = new JComboBox( this.m_sbpProps.getExchangeNames().toArray());
        m_jcExchanges.setSelectedItem(m_sbpAppletStock.getExchangeName());
        m_jcExchanges.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                jcExchanges_itemStateChanged(e);
            }
        });
        
        exchangeValuesSubPanel.add(new JLabel("Exchange:"));
        exchangeValuesSubPanel.add(m_jcExchanges);
        
        bothValuesSubPanel.add(logicalValuesSubPanel, BorderLayout.LINE_START);
        bothValuesSubPanel.add(exchangeValuesSubPanel, BorderLayout.LINE_END);
        
        // Now we paint the frame
        additionalSettingsPanel.setBorder(new TitledBorder("Additional Settings"));
        additionalSettingsPanel.add(bothValuesSubPanel);
        
        centerPanel.add(stockSelectionBufferPanel, BorderLayout.PAGE_START);
        centerPanel.add(additionalSettingsPanel, BorderLayout.PAGE_END);
          
        // OK, let's set up the status panel at the bottom from the stored login status
        boolean loginStatus = this.m_prefs == null ? false : this.m_prefs.getBoolean(SBPProperties.LOGGED_IN_STATUS_HEADER, false);
        String loginString = loginStatus ? "Logged in!" : "NOT logged in.";
                
        this.loginStatusLabel.setText("Login Status: " + loginString);
        loginStatusSubPanel.add(loginStatusLabel);
        
        // This replaces the initialiser's label and always starts at 0; setNumberOpenCharts keeps
        // it current afterwards.
        m_lblOpenCharts = new JLabel("Number of Open Charts: 0");
        numOpenChartsSubPanel.add(m_lblOpenCharts);
        
        statusPanel.add(loginStatusSubPanel, BorderLayout.LINE_START);
        statusPanel.add(numOpenChartsSubPanel, BorderLayout.LINE_END);
               
        statusPanel.setBorder(new TitledBorder("Status"));
        bottomPanel.add(statusPanel);      
    }
    
    /**
     * <pre>
     * This method responds when the "File...Open Saved Chart" menu item is clicked.
     * It opens the file dialog through the applet itself.
     * </pre>
     * 
     * @param e
     * @see org.zalretec.sbp.applet.controller.SBPApplet
     */ 
    public void appMenuOpen_actionPerformed(ActionEvent e) {
        m_applet.openLocalChart();
    }
    
    /**
     * <pre>
     * This method responds when the "File...Close All Charts" menu item is clicked.
     * </pre>
     * 
     * @param e
     * @see org.zalretec.sbp.applet.controller.SBPApplet
     */
    public void appMenuClose_actionPerformed(ActionEvent e) {
        m_applet.closeOpenCharts();
    }
    
    /**
     * <pre>
     * This method responds when the "File...Exit" menu item is clicked.
     * It should safely kill the freestanding application.
     * </pre>
     * 
     * @param e     Called when the "Exit" menu item is clicked in the file menu.
     * @see org.zalretec.sbp.applet.controller.SBPApplet
     */
    public void appMenuExit_actionPerformed(ActionEvent e) {
        m_applet.exitStandaloneApplication();
    }
    
    /**
     * <pre>
     * This method opens the login dialog when appropriate.
     * </pre>
     * 
     * @param e
     * @see org.zalretec.sbp.applet.view.SBPLoginDialog
     * @see java.awt.event.ActionEvent
     */
    public void appMenuLogin_actionPerformed(ActionEvent e) {
        new SBPLoginDialog();        
    }
    
    /**
     * <pre>
     * This method finds the parent frame so that modal dialogs can be properly
     * referenced.
     * </pre>
     * 
     * @return          findParentFrame     Frame
     */
    private Frame findParentFrame() {
        Frame parentFrame = null;
        Container container = this;
        while (container != null) {
            if (container instanceof Frame) {
                parentFrame = (Frame)container;
                break;
            }
            else {
                container = container.getParent();
            }
        }
        return parentFrame;
    }
    
    /**
     * This method deals with when the main panel gains focus, causing the 
     * field with the stock symbol to be automatically highlighted.
     * 
     * @param e
     */
    public void this_focusGained(FocusEvent e) {
        // Selecting all text after taking focus means the next keystroke replaces the old symbol
        // instead of appending to it.
        this.m_tfStockSymbol.requestFocus();
        this.m_tfStockSymbol.selectAll();    
    }
    
    /**
     * <pre>
     * This method responds when the user wants to see a new chart. It handles
     * the automatic conversion of user input parameters into valid parameters.
     * </pre>
     * 
     * @param e
     */
    public void bGetNewChart_actionPerformed(ActionEvent e) {
        
        String stockSymbol = "";
        
        // This should rid leading and trailing spaces
        stockSymbol = m_tfStockSymbol.getText().trim();
        // split drops trailing empty strings. "ABC.X" gives 2 parts, "ABC" and "ABC." give 1, and
        // "." gives 0.
        String[] parts = stockSymbol.split("\\.");
        
        //Looking for the stock symbol to not possess an exchange value.
        if(parts.length == 1) {
            stockSymbol += m_sbpAppletStock.getExchangeValue();
        }              
        //Saves the stock symbol
        m_sbpAppletStock.setStockSymbol(stockSymbol);
        
        // Open the chart
        m_applet.openNewChart();
        
        // The status label is re-read from the same preferences key after the chart request.
        // Without a preferences node it always shows "NOT logged in."
        boolean loginStatus = this.m_prefs == null ? false : this.m_prefs.getBoolean(SBPProperties.LOGGED_IN_STATUS_HEADER, false);
        String loginString = loginStatus ? "Logged in!" : "NOT logged in.";
        this.loginStatusLabel.setText("Login Status: " + loginString);
    }
    
    /**
     * <pre>
     * This method responds to the starting date button by showing a calendar
     * dialog; an invalid date is rejected and the previous one restored.
     * </pre>
     * 
     * @param e     Called when user clicks on the starting date button.
     */
    public void bStartDate_actionPerformed(ActionEvent e) {
        // The old date is copied into a separate calendar first, so it can be put back if
        // validation rejects the new one.
        GregorianCalendar savedStart = new GregorianCalendar();
        savedStart.setTime(this.m_sbpAppletStock.getStartDate().getTime());
        
        try {
            // The dialog gets no owner frame. validateDates checks the start and end dates
            // together after the new start is stored.
            this.m_sbpAppletStock.setStartDate(CalendarDialog.showDialog(null, "Pick Starting Date", true, this.m_sbpAppletStock.getStartDate().getTime()));
            if (this.m_sbpAppletStock.validateDates() == false) {
                JOptionPane.showMessageDialog(null, "Sorry, invalid start date selected.");
                this.m_sbpAppletStock.setStartDate(savedStart.getTime());
            }
        } catch (NullPointerException npe) {
            //Do nothing; user must have clicked cancel.
        }
        // The label is redrawn in every case, so after a rejected or cancelled pick it shows the
        // date the stock kept.
        this.m_bStartDate.setText("START: " + SBPProperties.sdf.format(this.m_sbpAppletStock.getStartDate().getTime()));
    }
    
    /**
     * <pre>
     * This method responds to the ending date button by showing a calendar
     * dialog; an invalid date is rejected and the previous one restored.
     * </pre>
     * 
     * @param e     Called when user clicks on the ending date button.
     */
    public void bEndDate_actionPerformed(ActionEvent e) {
        // The same snapshot and restore scheme as the start date, applied to the end date.
        GregorianCalendar savedEnd = new GregorianCalendar();
        savedEnd.setTime(this.m_sbpAppletStock.getEndDate().getTime());
        
        try {
            this.m_sbpAppletStock.setEndDate(CalendarDialog.showDialog(null, "Pick Ending Date", true, this.m_sbpAppletStock.getEndDate().getTime()));
            if (this.m_sbpAppletStock.validateDates() == false) {
                JOptionPane.showMessageDialog(null, "Sorry, invalid end date selected.");
                this.m_sbpAppletStock.setEndDate(savedEnd.getTime());
            }
        } catch (NullPointerException npe) {
            //Do nothing; user must have clicked cancel.
        }
        // The label is redrawn whether the new date was kept, rejected or cancelled.
        this.m_bEndDate.setText("END: " + SBPProperties.sdf.format(this.m_sbpAppletStock.getEndDate().getTime()));
    }
    
    /**
     * <pre>
     * This method allows changing of the top-most period.
     * </pre>
     * 
     * @param e     Called if the selected top period "spinner" is changed. 
     */
    public void topPeriodComboBox_itemStateChanged(ItemEvent e) {
        // itemStateChanged fires for both the deselected and the newly selected item. The stock is
        // set twice, the old value first, so the new one wins. Every entry in topPeriodValues must
        // parse as an int.
        String item = e.getItem().toString();
        this.m_sbpAppletStock.setTopPeriod(Integer.parseInt(item));
    }
    
    /**
     * <pre>
     * This method allows changing of the bottom-most period.
     * </pre>
     * 
     * @param e     Called if the selected bottom period "spinner" is changed. 
     */
    public void bottomPeriodComboBox_itemStateChanged(ItemEvent e) {
        // Fires twice per change like the top period, ending on the new selection. Every entry in
        // bottomPeriodValues must parse as an int.
        String item = e.getItem().toString();
        this.m_sbpAppletStock.setBottomPeriod(Integer.parseInt(item));
    }
    
    /**
     * <pre>
     * This method handles which logical value is to be considered a high
     * or low. For instance, should an intraday low be considered the true
     * low value? Conversely, should the closing price be used instead?
     * </pre>
     * 
     * @param e
     */
    public void jcLogicalValues_itemStateChanged(ItemEvent e) {
        //Save the analyze-by value.
        String logicalValue = SBPProperties.logicalValues[this.m_jcLogicalValues.getSelectedIndex()];
        
        this.m_sbpAppletStock.setLogicalValue(Integer.parseInt(logicalValue));
    }
    
    /**
     * <pre>
     * This method handles which exchange is selected (such as NYSE, NASDAQ, etc.)
     * and updates the requested stock as such. This is important in properly 
     * identifying which stock price is retrieved.
     * </pre>
     * 
     * @param e
     */
    public void jcExchanges_itemStateChanged(ItemEvent e) {
        // Called for the deselected item first and then the selected one, so name and value end on
        // the new exchange.
        this.m_sbpAppletStock.setExchangeName(e.getItem().toString());
        // The value is looked up in getExchanges() by the exchange name. It is the suffix that
        // bGetNewChart_actionPerformed appends to bare symbols.
        this.m_sbpAppletStock.setExchangeValue(m_sbpProps.getExchanges().get(this.m_sbpAppletStock.getExchangeName()));
    }
    
    /**
     * <pre>
     * This method sets the number of open charts in the main panel of the applet
     * so that all the "environmental" updates take place in the same class.
     * </pre>
     * 
     * @param      numCharts     Integer
     */
    public void setNumberOpenCharts(int numCharts) {
        // Only the label text changes here; the count itself is kept by the caller.
        this.m_lblOpenCharts.setText("Number of Open Charts: " + numCharts);
    }
    
    /**
     * <pre>
     * This method enables or disables the exit menu item, depending on whether
     * the user is running the applet proper or the standalone application.
     * </pre> 
     * 
     * @param enabled
     */
    public void setExitMenuVisibility(boolean enabled) {
        // This overrides the enabled state set in initComponents.
        this.appMenuExit.setEnabled(enabled);
    }
    
}
