package org.zalretec.sbp.applet.view;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.security.AccessControlException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.zalretec.sbp.applet.controller.SBPApplet;
import org.zalretec.sbp.applet.services.ChartFileFilter;
import org.zalretec.sbp.model.app.SBPAppletStock;
import org.zalretec.sbp.services.app.SBPProperties;

/**
 * <pre>
 * This class is a standalone window that pops up whenever the user wants a
 * graphical representation of a particular stock (based on a ticker symbol
 * and a date range).
 * </pre>
 */
public class SBPChartFrame extends JFrame implements ActionListener, MouseListener, MouseMotionListener  {
    
    public static final long serialVersionUID = 24362462L;
    
    /**
     * This references the SBPStock.
     * 
     * @see org.zalretec.sbp.model.app.SBPAppletStock
     */
    private SBPAppletStock m_stock;
    private SBPApplet m_applet;
    // Chart padding
    private double adjustWidth = SBPProperties.CHART_FRAME_WIDTH_ADJUSTMENT;
    private double adjustHeight = SBPProperties.CHART_FRAME_HEIGHT_ADJUSTMENT;   
    private Dimension m_dimension;
    
    private int DEBUG = 0;
    Container       m_parent;
    
    JMenuItem       menuClose;
    JMenuItem       menuSave; 
    JMenuItem       menuExport;
    
    JLabel          m_tooltip;
    
    /**
     * This is the default constructor.
     */
    public SBPChartFrame(SBPApplet _applet, SBPAppletStock _stock) {
        super(_stock.getStockTitle());
        
       this.m_applet = _applet;
       this.m_stock = _stock;
       this.m_parent = this.m_applet.getApplet();
       
       // Closing the window goes through the overridden dispose(), so the applet is told the chart
       // is gone.
       setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
       
       this.m_dimension = new Dimension(SBPProperties.APPLET_WIDTH, SBPProperties.APPLET_HEIGHT);
       
       Container contentPane = getContentPane();
       JMenuBar menuBar = new JMenuBar();
       JMenu fileMenu = new JMenu("File");
       
       this.menuSave = new JMenuItem("Save SBP Chart...");
       fileMenu.add(this.menuSave);
       this.menuSave.addActionListener(this);
       
       this.menuExport = new JMenuItem("Save As Image...");
       fileMenu.add(this.menuExport);
       this.menuExport.addActionListener(this);
       
       this.menuClose = new JMenuItem("Close");
       fileMenu.add(this.menuClose);
       this.menuClose.addActionListener(this);
       
       /*      APPLET IMPLEMENTATION     */
       this.menuSave.setEnabled(true);
       this.menuExport.setEnabled(true);
       this.menuClose.setEnabled(true);
       /*      END APPLET IMPLEMENTATION     */
       
       menuBar.add(fileMenu);
       setJMenuBar(menuBar);
       
       // Grab and attach the (hopefully) completed graphing panel...one generated on the fly from file
       JPanel chartPanel = this.m_applet.getChartPanelFile(this);
       // With no chart panel the frame is disposed before it is ever shown. dispose() still calls
       // removeChart for this frame.
       if (chartPanel == null) {
           dispose();
           return;
       }
       // Adding hooks to the mouse listener to enable chart interaction
       chartPanel.addMouseListener(this);
       chartPanel.addMouseMotionListener(this);
       
       contentPane.add(chartPanel);
       
       // Adds the tooltip label that appears anywhere on the chart
       this.m_tooltip = new JLabel();
       this.m_tooltip.setVisible(false);
       // These bounds apply only if the chart panel's layout manager leaves the label where it is
       // placed.
       this.m_tooltip.setBounds(1, 1, 25, 10);
       
       chartPanel.add(this.m_tooltip);

       setResizable(true);
       
       // Sizes the chart panel...
       chartPanel.setPreferredSize(this.m_dimension);
       pack();      
       
       // And finally compacts our nifty little frame.
       setSize(this.m_dimension);
       setVisible(true);   
    }
    
    /**
     * <pre>
     * This method gets the action commands called from the menu items and decides
     * how to deal with them (such as whether it should save/export/close).
     * </pre>
     * 
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        
        String command = e.getActionCommand();
        
        // These comparisons use the menu item texts as commands, so renaming an item requires
        // changing the matching string here.
        if(command.equals("Close")) {
            this.menuClose.setEnabled(false);
            this.setVisible(false);
            this.dispose();
        } else if(command.startsWith("Save SBP")) {
            // Nothing in this class enables Save again, even if the dialog is cancelled, so each
            // frame offers it once.
            this.menuSave.setEnabled(false);
            
            saveDrawing();
        } else if(command.startsWith("Save As Image")) {
            exportDrawing();
        }
    }
    
    /**
     * <pre>
     * This method destroys the resources associated with this window and
     * then tells the applet that the chart is gone.
     * </pre>
     * 
     * @see org.zalretec.sbp.applet.controller.SBPApplet
     */
    public void dispose() {
        // The window resources are released first, then the applet is notified.
        super.dispose();
        
        m_applet.removeChart(this);     //Pass it up only once close has completed.
        
    }
    
    /**
     * <pre>
     * This method gives us the appropriate movable tooltip based on where the chart
     * is articulated.
     * </pre>
     * 
     * @param e
     */
    public void mousePressed(MouseEvent e) {
 
        // The applet decides where and whether to show the tooltip label for the pressed point.
        this.m_applet.mousePressedCheck(this.m_tooltip, e.getPoint());
    }
    
    /**
     * <pre>
     * This method hides the tooltip when the mouse is released.
     * </pre>
     * 
     * @param e
     */
    public void mouseReleased(MouseEvent e) {        
            this.m_tooltip.setVisible(false);   
    }
    
    /**
     * <pre>
     * This method passes the mouse position to the applet whenever the mouse
     * is moved over the chart.
     * </pre>
     * 
     * @param e
     */
    public void mouseMoved(MouseEvent e) {
        this.m_applet.mouseMovedCheck(this.m_tooltip, e.getPoint());
    }
    
    /**
     * <pre>
     * These methods are required by the mouse listener interfaces.
     * They are left blank.
     * </pre>
     * 
     * @param e
     */
    public void mouseClicked(MouseEvent e) {
    }
    public void mouseEntered(MouseEvent e) {
    }
    public void mouseExited(MouseEvent e) {
    }
    public void mouseDragged(MouseEvent e) {
    }
    
    /**
     * <pre>
     * This method adjusts (based on the above padding parameters) the largest
     * (for graph drawing) possible size for the graph frame.
     * </pre>
     * 
     * @param width
     * @param height
     */
    public void adjustDimension(int width, int height) {
        
        // Example: width 500 and height 300 give pads of 35 and 69, so the frame becomes 535x369.
        this.adjustWidth = this.adjustWidth * width;
        this.adjustHeight = this.adjustHeight * height;
        
        Dimension newDimension  = new Dimension(width + (int)this.adjustWidth,  //Width adjustment
                height + (int)this.adjustHeight //Height adjustment
                );
        
        this.m_dimension = newDimension;
    }
    
    /**
     * <pre>
     * This method saves the chart in a format which can be reloaded by a computer
     * running the applet. Note: an unsigned applet is not allowed to do this.
     * </pre>
     * 
     * @see org.zalretec.sbp.applet.controller.SBPApplet
     */
    public void saveDrawing() {
        try {
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setFileFilter(new ChartFileFilter());
            fileChooser.setSelectedFile(new File(SBPProperties.DEFAULT_FILENAME));
            // Creating or showing the chooser can raise AccessControlException, which is reported
            // by the handler below.
            int response = fileChooser.showSaveDialog( this );
            
            if (response == JFileChooser.APPROVE_OPTION
                    && !m_applet.writeDrawingToFile(fileChooser.getSelectedFile().getAbsolutePath())) {
                JOptionPane.showMessageDialog(null, "Error while writing chart; please try again.");
            }
            
        } catch (AccessControlException ace) {
           JOptionPane.showMessageDialog(null, SBPProperties.SECURITY_EXCEPTION_CHARTS_MESSAGE);
        }
        
    }
    
    /**
     * <pre>
     * This method allows exporting of the current stock chart as an image.
     * Perfect for reports or presentations...
     * </pre>
     * 
     */
    public void exportDrawing() {
        
        /* This function must do the following:
         * - Grab the appropriate image type
         * - Write it to a file
         */
        // Grab the image type
        RenderedImage rendImage = this.m_applet.getRenderedImage();
        
        String ext = "png";
        
        // Button indexes are 0 for PNG, 1 for JPG and 2 for Cancel. Closing the dialog returns -1.
        Object[] imageTypes = {
                "Save As PNG...",
                "Save As JPG...",
                "Cancel"
             };
        int answer = JOptionPane.showOptionDialog(null,
                    "Please choose the image type:", 
                    "Export Chart As An Image",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,                                                   //Icon to display
                    imageTypes,
                    imageTypes[0]);
        
        // Any answer other than 1, 2 or -1 keeps the "png" default.
        if (answer == 1) {
            ext = "jpg";
        } else if ((answer == 2) || (answer == -1)){
            return;
        }
        
        try {
            JFileChooser fileChooser = new JFileChooser();
                        
            // Only the suggested name follows the choice. The written format is always ext,
            // whatever extension the user types.
            fileChooser.setSelectedFile(new File("chart." + ext));
            int response = fileChooser.showSaveDialog( this );
            if (response == JFileChooser.APPROVE_OPTION) {
                ImageIO.write( rendImage, ext, fileChooser.getSelectedFile() );
            }
            
        } catch (IOException ioe) {            
            JOptionPane.showMessageDialog(null, "Error while writing image; please try again."); 
            
        } catch (AccessControlException ace) {
           JOptionPane.showMessageDialog(null, SBPProperties.SECURITY_EXCEPTION_CHARTS_MESSAGE);
        }
        
    }   
    
}
