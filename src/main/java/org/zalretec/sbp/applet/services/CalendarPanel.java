/*
 * Lets the user pick a date from a month grid. The selected date is held in a Calendar set to
 * midnight. init rebuilds the grid from that Calendar: a header row of weekday initials over six
 * week rows of day labels, with a parallel table of the Date behind each cell. Changes to the
 * month combo or year spinner go through valueChanged, which moves the Calendar and calls init
 * again. A click on a day label copies that cell's Date into the Calendar; if it stays in the
 * shown month only colorDays runs, otherwise the grid is rebuilt. getDate returns the current
 * selection.
 */
package org.zalretec.sbp.applet.services;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CalendarPanel extends JPanel implements
		ChangeListener, ActionListener, MouseListener {

	public static final long serialVersionUID = 24362462L;

	/**
	 * One-letter weekday headers, starting with Sunday; HEADERTIPS holds the full names shown as
	 * tooltips.
	 */
	private static final String[] HEADERS;
    private static final String[] HEADERTIPS;
    private static final String[] MONTHS;
    private static final DateFormat LONGDF = new SimpleDateFormat("MMMM dd, yyyy");
    
    static {
    	// getWeekdays is indexed by the Calendar constants, so Sunday is at index 1 and index 0 is
    	// empty, hence the w+1 below. getMonths can return a thirteenth entry, so only the first
    	// twelve are copied.
    	DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
    	String[] months = symbols.getMonths();
    	MONTHS = new String[12];
    	System.arraycopy(months, 0, MONTHS, 0, 12);
		
        HEADERS = new String[7];
        HEADERTIPS = new String[7];
        String[] weekDays = symbols.getWeekdays();
        for (int w = 0; w < 7; w++) {
        	HEADERTIPS[w] = weekDays[w+1];
        	HEADERS[w] = weekDays[w+1].substring(0, 1);
        }
    }

	private Calendar calendar;

    /**
     * labels is indexed [weekday][row], where row 0 is the header row. dates is indexed
     * [weekday][row-1], so dates[wd][w] belongs to labels[wd][w+1].
     */
    private JLabel[][] labels;
    private Date[][] dates;

    private JPanel calendarSubpanel;
    private JComboBox monthCombo;
    private JSpinner yearSpinner;

    /**
     * Set while init runs, so stateChanged and actionPerformed ignore events raised by its own
     * updates.
     */
    private boolean inInit = false;

    private Color headerBackground = Color.BLUE;
    private Color headerForeground = Color.LIGHT_GRAY;

    private Color currentDateBackground = Color.BLUE;
    private Color currentDateForeground = Color.WHITE;
    private Color currentMonthBackground = Color.WHITE;
    private Color currentMonthForeground = Color.BLACK;
    private Color otherMonthBackground = Color.LIGHT_GRAY;
    private Color otherMonthForeground = Color.DARK_GRAY;
    
    public CalendarPanel() {
        this(null);
    }

    /**
     * A null date means today. Zeroing the time fields makes every later comparison work on the
     * day alone.
     */
    public CalendarPanel(Date date) {
        if (date == null ) date = new Date();
        setPreferredSize(new Dimension(200, 200));

        calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        setLayout(new BorderLayout());

        calendarSubpanel = new JPanel();
        calendarSubpanel.setBorder(BorderFactory.createLoweredBevelBorder());
        add(calendarSubpanel, BorderLayout.CENTER);

        JPanel monthYearChooserSubpanel = new JPanel();
        monthYearChooserSubpanel.setLayout(new GridLayout(1, 2));

        monthCombo = new JComboBox(MONTHS);
        monthYearChooserSubpanel.add(monthCombo);

        yearSpinner = new JSpinner();
        yearSpinner.setEditor(new JSpinner.NumberEditor(yearSpinner, "####"));
        monthYearChooserSubpanel.add(yearSpinner);
        
        add(monthYearChooserSubpanel, BorderLayout.NORTH);
        
        init();

        yearSpinner.addChangeListener(this);
        monthCombo.addActionListener(this);
    }
    
    public void init() {
        inInit = true;
        try {
            // Each listener is removed before the value is set and re-added afterwards, so these
            // programmatic changes do not call back into valueChanged.
            yearSpinner.removeChangeListener(this);
            yearSpinner.setValue(calendar.get(Calendar.YEAR));
            yearSpinner.addChangeListener(this);
            
            monthCombo.removeActionListener(this);
            monthCombo.setSelectedIndex(calendar.get(Calendar.MONTH));
            monthCombo.addActionListener(this);

            calendarSubpanel.removeAll();
            calendarSubpanel.setLayout(new GridLayout(7, 7));
            labels = new JLabel[7][7];
            // Only the six week rows need dates, because the header row has none.
            dates = new Date[7][6];

            // Add the headers
            for (int wd = 0; wd < 7; wd++) {
                labels[wd][0] = new JLabel(HEADERS[wd], SwingConstants.CENTER);
                labels[wd][0].setOpaque(true);
                labels[wd][0].setBackground(headerBackground);
                labels[wd][0].setForeground(headerForeground);
                labels[wd][0].setToolTipText(HEADERTIPS[wd]);
                calendarSubpanel.add(labels[wd][0]);
            }

            // Find the date to start at
            Calendar cal = (Calendar)calendar.clone();
            // Steps back from the first of the month to the preceding Sunday. For example, a month
            // starting on a Wednesday has DAY_OF_WEEK 4, so firstWeekday is 3 and three days are
            // subtracted. A month starting on a Sunday adds no leading days.
            cal.set(Calendar.DATE, 1);
            int firstWeekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
            cal.add(Calendar.DATE, 0 - firstWeekday);

            // Six rows of seven give 42 cells. That is enough for any month plus its leading days;
            // the remaining cells are filled from the following month.
            for (int w = 1; w < 7; w++) {
                for (int wd = 0; wd < 7; wd++) {
                    labels[wd][w] = new JLabel(String.valueOf(cal.get(Calendar.DATE)), SwingConstants.RIGHT);
                    labels[wd][w].setOpaque(true);
                    labels[wd][w].setToolTipText(LONGDF.format(cal.getTime()));
                    labels[wd][w].addMouseListener(this);

                    // Colour the labels
                    if (cal.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                        labels[wd][w].setBackground(currentDateBackground);
                        labels[wd][w].setForeground(currentDateForeground);
                    } else if (cal.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)) {
                        labels[wd][w].setBackground(otherMonthBackground);
                        labels[wd][w].setForeground(otherMonthForeground);
                    } else {
                        labels[wd][w].setBackground(currentMonthBackground);
                        labels[wd][w].setForeground(currentMonthForeground);
                    }

                    // The border takes the background colour so it is invisible. mouseExited
                    // restores this same border after the red hover border.
                    labels[wd][w].setBorder(BorderFactory.createLineBorder(
                    		labels[wd][w].getBackground()));

                    calendarSubpanel.add(labels[wd][w]);
                    dates[wd][w-1] = cal.getTime();
                    cal.add(Calendar.DATE, 1);
                }
            }

            validate();
            // Repaints synchronously so the rebuilt grid shows at once.
            paintImmediately(0, 0, getWidth(), getHeight());
        } finally {
            inInit = false;
        }
    }

    /**
     * Runs the same cell walk as init but only recolours the existing labels. mouseClicked uses it
     * when the selection moves within the shown month, which avoids rebuilding the grid.
     */
    private void colorDays() {
        if (labels == null) return;

        Calendar cal = (Calendar)calendar.clone();
        cal.set(Calendar.DATE, 1);
        int firstWeekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
        cal.add(Calendar.DATE, 0 - firstWeekday);

        for (int w = 1; w < 7; w++) {
            for (int wd = 0; wd < 7; wd++) {
                if (cal.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                    labels[wd][w].setBackground(currentDateBackground);
                    labels[wd][w].setForeground(currentDateForeground);
                } else if (cal.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)) {
                    labels[wd][w].setBackground(otherMonthBackground);
                    labels[wd][w].setForeground(otherMonthForeground);
                } else {
                    labels[wd][w].setBackground(currentMonthBackground);
                    labels[wd][w].setForeground(currentMonthForeground);
                }

                labels[wd][w].setBorder(BorderFactory.createLineBorder(labels[wd][w].getBackground()));
                cal.add(Calendar.DATE, 1);
            }
        }

        validate();
        paintImmediately(0, 0, getWidth(), getHeight());
    }

    private void valueChanged() {
    	// The spinner value is parsed through its string form to get the year.
    	int year = Integer.parseInt(yearSpinner.getValue().toString());
        int month = monthCombo.getSelectedIndex();
        if ((year != calendar.get(Calendar.YEAR)) ||
            (month != calendar.get(Calendar.MONTH))) {
            // The day is kept where the chosen month has it, else set to that month's last day,
            // so the lenient calendar does not roll into the following month.
            int day = calendar.get(Calendar.DATE);
            calendar.set(year, month, 1);
            // For example, moving from January 31 to February of 2023 sets the calendar to
            // 2023-02-01. The actual maximum is then 28, so the day becomes min(31, 28) = 28.
            calendar.set(Calendar.DATE, Math.min(day, calendar.getActualMaximum(Calendar.DATE)));
            init();
        }
    }

    public Date getDate() {
        return calendar.getTime();
    }

    /**
     * Truncates the time of day just as the constructor does, then rebuilds the grid around the
     * new date.
     */
    public void setDate(Date date) {
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        init();
    }

    public void stateChanged(ChangeEvent e) {
        if (!inInit) valueChanged();
    }

    public void actionPerformed(ActionEvent e) {
        if (!inInit) valueChanged();
    }
 
    /**
     * Finds the clicked label by identity and reads its date from the dates table at row w. A grey
     * cell from another month changes the shown month, so the whole grid is rebuilt.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getComponent() instanceof JLabel) {
            JLabel label = (JLabel)e.getComponent();
            int oldYear = calendar.get(Calendar.YEAR);
            int oldMonth = calendar.get(Calendar.MONTH);
            for (int w = 0; w < 6; w++) {
                for (int wd = 0; wd < 7; wd++) {
                    if (labels[wd][w+1] == label) {
                        calendar.setTime(dates[wd][w]);
                        if ((calendar.get(Calendar.YEAR) == oldYear) &&
                            (calendar.get(Calendar.MONTH) == oldMonth)) {
                            colorDays();
                        } else {
                            init();
                        }
                        return;
                    }
                }
            }
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Only day labels register this listener, so hovering over a day gives it a red border.
     */
    public void mouseEntered(MouseEvent e) {
        if (e.getComponent() instanceof JLabel) {
            JLabel label = (JLabel)e.getComponent();
            label.setBorder(BorderFactory.createLineBorder(Color.RED));
        }
    }

    public void mouseExited(MouseEvent e) {
        if (e.getComponent() instanceof JLabel) {
            JLabel label = (JLabel)e.getComponent();
            label.setBorder(BorderFactory.createLineBorder(label.getBackground()));
        }
    }
    
}
