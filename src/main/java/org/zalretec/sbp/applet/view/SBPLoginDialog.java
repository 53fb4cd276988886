package org.zalretec.sbp.applet.view;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.security.AccessControlException;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.zalretec.sbp.services.app.Base64;
import org.zalretec.sbp.services.app.SBPProperties;

/** SBPLoginDialog - allows a user to enter his/her Box Plotter username
 * and password.
 */
public class SBPLoginDialog extends JDialog {
  /************** DATA ***************/
  public static final long serialVersionUID = 24362462L;
  private Preferences m_prefs;
  private String m_username;
  private String m_password;
  private int m_width = 275;
  private int m_height = 150;
  private JPanel loginDialogPanel = new JPanel();
  private JLabel introductoryLabel = new JLabel();
  private JLabel usernameLabel = new JLabel();
  private JTextField usernameTextfield = new JTextField();
  private JLabel passwordLabel = new JLabel();
  private JPasswordField passwordTextfield = new JPasswordField();
  private JButton loginButton = new JButton();

  /** Default Constructor.
   */
  public SBPLoginDialog() {
    this(new Frame(), "SBP Login Dialog", false);
  }

  /** Non-Default Constructor.
   * Creates a SBPLoginDialog.
   *
   * @param frame the Frame.
   * @param title the Title for the Dialog.
   * @param modal true if the Dialog is Modal, false otherwise.
   */
  public SBPLoginDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      jbInit();
      pack();
      setVisible(true);
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /** jbInit.
   * The Initialization method.
   */
  private void jbInit() throws Exception {
    // Loading the preferences fails with an AccessControlException when the applet is not trusted.
    try {
      m_prefs = Preferences.userRoot().node(SBPProperties.PREFS_USERNODE_NAME);
      m_username = m_prefs.get(SBPProperties.PREFS_USERNAME_FIELDNAME, "");
      m_password = Base64.decode(m_prefs.get(SBPProperties.PREFS_PASSWORD_FIELDNAME, ""));
    }
    catch(AccessControlException ace) {
      JOptionPane.showMessageDialog(null,SBPProperties.SECURITY_EXCEPTION_PREFS_MESSAGE);
    }
    catch(IOException ioe) {}

    loginDialogPanel.setLayout(new BorderLayout(3,8));
    introductoryLabel.setText("Please enter your username and password below: ");
    //Username Panel
    JPanel userPanel = new JPanel(new GridLayout(0,2,5,1));
    usernameLabel.setText("Username");
    usernameTextfield.setText(m_username);
    userPanel.add(usernameLabel);
    userPanel.add(usernameTextfield);
    //Password Panel
    passwordLabel.setText("Password");
    passwordTextfield.setText(m_password);
    userPanel.add(passwordLabel);
    userPanel.add(passwordTextfield);
    //Login Button
    loginButton.setText("Save new username/password!");
    loginButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
          loginButton_actionPerformed(e);
      }
    });
    //Main Login Panel
    loginDialogPanel.add(introductoryLabel,BorderLayout.PAGE_START);
    loginDialogPanel.add(userPanel,BorderLayout.CENTER);
    loginDialogPanel.add(loginButton,BorderLayout.PAGE_END);

    getContentPane().add(loginDialogPanel);
  }

  /** loginButton_actionPerformed
   * The actionPerformed method when the user has pressed the save button.
   *
   * @param e The ActionEvent.
   */
  public void loginButton_actionPerformed(ActionEvent e) {
    m_username = usernameTextfield.getText();
    m_password = new String(passwordTextfield.getPassword());
    // m_prefs is null when the preferences could not be loaded; nothing is saved then.
    String encodedPassword = "";
    try {
      encodedPassword = Base64.encode(m_password);
      m_prefs.put(SBPProperties.PREFS_USERNAME_FIELDNAME, m_username);
      m_prefs.put(SBPProperties.PREFS_PASSWORD_FIELDNAME, encodedPassword);
    }
    catch(IOException ioe) {}
    catch(NullPointerException npe) {}
    this.dispose();
  }

}
