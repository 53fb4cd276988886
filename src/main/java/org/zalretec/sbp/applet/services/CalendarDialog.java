package org.zalretec.sbp.applet.services;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Simple dialog for choosing a date.
 */
public class CalendarDialog extends JDialog {

	public static final long serialVersionUID = 24362462L;

	private CalendarPanel panel;
	private JPanel buttonPanel;

	private Date date;

	private boolean okSelected = false;

	public CalendarDialog() {
		this((Frame) null, "Calendar", false);
	}

	public CalendarDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public CalendarDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/**
	 * This builds the dialog and shows it. Only a modal dialog blocks in setVisible until OK or
	 * Cancel hides it. A non-modal one returns at once with okSelected false, so date becomes
	 * null.
	 */
	public void showMe() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// A null date makes the panel start at today.
		panel = new CalendarPanel(date);

		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panel, BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(1, 2, 10, 0));

		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				okSelected = true;
				setVisible(false);
			}
		});
		ok.setDefaultCapable(true);
		// Pressing Enter triggers OK.
		this.getRootPane().setDefaultButton(ok);
		buttonPanel.add(ok);
		
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				okSelected = false;
				setVisible(false);
			}
		});
		buttonPanel.add(cancel);
		
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		
		super.setContentPane(contentPane);
		super.pack();
		super.setResizable(false);
		super.setVisible(true);

		if (okSelected) {
			date = panel.getDate();
		} else {
			// Cancel or closing the window yields null.
			date = null;
		}
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Shows a calendar dialog.
	 *
	 * @param parent the parent dialog.
	 * @param title the dialogue title.
	 * @param modal if true then the dialogue is modal.
	 * @return the date, or null if the user cancelled.
	 */
	public static Date showDialog(Dialog parent, String title, boolean modal) {
		CalendarDialog d = new CalendarDialog(parent, title, modal);
		d.showMe();
		// The chosen date is kept in a field, so it can still be read after dispose.
		d.dispose();
		return d.getDate();
	}

	/**
	 * Shows a calendar dialog.
	 *
	 * @param parent the parent frame.
	 * @param title the dialogue title.
	 * @param modal if true then the dialogue is modal.
	 * @return the date, or null if the user cancelled.
	 */
	public static Date showDialog(Frame parent, String title, boolean modal) {
		CalendarDialog d = new CalendarDialog(parent, title, modal);
		d.showMe();
		d.dispose();
		return d.getDate();
	}

	/**
	 * Shows a calendar dialog.
	 *
	 * @param parent the parent frame.
	 * @param title the dialogue title.
	 * @param modal if true then the dialogue is modal.
	 * @param _date the date to initialize with
	 * @return the date, or null if the user cancelled.
	 */
	public static Date showDialog(Frame parent, String title, boolean modal, Date _date) {
		CalendarDialog d = new CalendarDialog(parent, title, modal);
		d.setDate(_date);
		d.showMe();
		d.dispose();
		return d.getDate();
	}

	public static void main(String args[]) {
		Date d = showDialog((Frame)null, "Calendar", true);
		System.out.println("Selected Date was: " + d);
	}

} // End class CalendarDialog
