package org.zalretec.sbp.model.plotter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.zalretec.sbp.services.app.SBPProperties;

/**
 * An entity that holds information about a stock
 */
public class SBPStock {

	/** Default Stock Symbol */
	private String m_stockSymbol = SBPProperties.DEFAULT_STOCK_SYMBOL;

	/** Default Top Period */
	private int m_topPeriod = SBPProperties.DEFAULT_TOP_PERIOD;
	/** Default Bottom Period */
	private int m_bottomPeriod = SBPProperties.DEFAULT_BOTTOM_PERIOD;
	/** Default Logical Value */
	private int m_logicalValue = SBPProperties.DEFAULT_LOGICAL_VALUES;
	
	/** 
	 * Exchange used for unique symbols
	 * Unique Identifier: Symbol + ExchangeValue
	 */
	private String m_ExchangeValue = SBPProperties.DEFAULT_EXCHANGE_VALUE;
	/** Name of Exchange */
	private String m_ExchangeName = SBPProperties.DEFAULT_EXCHANGE_NAME;

	/** Start Date */
	private GregorianCalendar m_gcStartDate = new GregorianCalendar();
	
	/** End Date */
	private GregorianCalendar m_gcEndDate = new GregorianCalendar();

	/** This will change when startDate and endDate are changed */
	private long m_numDays; 

	// ----- CONSTRUCTORS -----------------------------------------------------
	
	/**
	 * Creates an instance of SBPStock
	 */
	public SBPStock() {

		// The start is three months before construction and the end is the construction time;
		// numDays must be computed because it starts at 0.
		m_gcStartDate.add(Calendar.MONTH, -SBPProperties.DEFAULT_NUMBER_MONTHS); // 3 months ago
		computeNumDays();

	}


	/** 
	 * Checks to verify if startDate and endDate are in a valid range.
	 * Automatically "runs" computeNumDays()
	 * @return true if the dates are valid; else, false
	 */
	public boolean validateDates() {

		GregorianCalendar today = new GregorianCalendar();
		// A start or end date after the current moment, or a start after the end, fails before
		// numDays is recomputed.
		if (m_gcStartDate.after(today) || m_gcEndDate.after(today) ||
				m_gcStartDate.after(m_gcEndDate))
			return false;
		else {
			computeNumDays();
			/* Reject ranges longer than 1100 days */
			if (m_numDays > SBPProperties.ALLOWED_DAYS) return false;
			else return true;
		}
	}


	/**
	 * Computes the number of days between m_gcStartDate & m_gcEndDate
	 */
	public void computeNumDays() {

		Date st = m_gcStartDate.getTime();
		Date en = m_gcEndDate.getTime();

		long diff = en.getTime() - st.getTime();  
		// Division by 86,400,000 truncates partial days, so 3 days and 23 hours count as 3. A span
		// that crosses a daylight-saving change can lose an hour and count one day fewer.
		m_numDays = diff / SBPProperties.MILLISECS_PER_DAY;

	}


	/**
	 * Returns true if all of the primitives are the SAME; else, false
	 * 
	 * Symbol, ExchangeValue, Start & End Dates, TopPeriod, BottomPeriod, LogicalValue
	 * @param st The SBPStock to compare params to
	 * @return A boolean determining if the SBPStocks are the same
	 */
	public boolean equals(SBPStock st) {

		// This overloads rather than overrides Object.equals, so collections still use
		// Object.equals. A null argument throws NullPointerException, and the exchange name is not
		// compared.
		if (m_stockSymbol.equals(st.m_stockSymbol) &&
				m_ExchangeValue.equals(st.m_ExchangeValue) &&
				m_gcStartDate.equals(st.m_gcStartDate) &&  
				m_gcEndDate.equals(st.m_gcEndDate) &&
				m_topPeriod == st.m_topPeriod &&
				m_bottomPeriod == st.m_bottomPeriod &&
				m_logicalValue == st.m_logicalValue)
			return true;
		else
			return false;

	}


	/** 
	 * Displays the data onto the console
	 */
	public void print() {

		System.out.println(
				"Symbol: "+m_stockSymbol+
				" ExchangeValue: "+m_ExchangeValue+
				" StartDate: "+m_gcStartDate.getTime()+
				" EndDate: "+m_gcEndDate.getTime()+
				" TopPeriod: "+m_topPeriod+
				" BottomPeriod: "+m_bottomPeriod+
				" LogicalValue: "+m_logicalValue
		);

	}

	// ------------------------------------------------------------------------
	// ----- SETTERS ----------------------------------------------------------
	// ------------------------------------------------------------------------
	
	public void setNumDaysToStart(int numDays) {
		// The end date is cloned so it stays unchanged; adding to DAY_OF_YEAR rolls across year
		// boundaries.
		GregorianCalendar gc = (GregorianCalendar) getEndDate().clone();
		gc.add(Calendar.DAY_OF_YEAR, -numDays);
		setStartDate(gc);
	}
	
	public void setNumDaysToEnd(int numDays) {
		// The start date is cloned so it stays unchanged; a negative numDays puts the end before
		// the start.
		GregorianCalendar gc = (GregorianCalendar) getStartDate().clone();
		gc.add(Calendar.DAY_OF_YEAR, numDays);
		setEndDate(gc);
	}
	
	/**
	 * Calculated by endDate - startDate.
	 * (No need for setter; just in case though)
	 * @param numDays
	 */
	public void setNumDays(int numDays) {
		// Any date setter or a passing validateDates overwrites this value.
		this.m_numDays = numDays;
	}

	/**
	 * @param _logicalValue The logicalValue to set.
	 */
	public void setLogicalValue(int _logicalValue) {
		this.m_logicalValue = _logicalValue;
	}
	
	/**
	 * @param m_stockSymbol The stockSymbol to set.
	 */
	public void setStockSymbol(String m_stockSymbol) {
		this.m_stockSymbol = m_stockSymbol;
	}

	/**
	 * @param _exchangeName The exchangeName to set.
	 */
	public void setExchangeName(String _exchangeName) {
		this.m_ExchangeName = _exchangeName;
	}

	/**
	 * @param _exchangeValue The exchangeValue to set.
	 */
	public void setExchangeValue(String _exchangeValue) {
		this.m_ExchangeValue = _exchangeValue;
	}

	/**
	 * @param m_gcStartDate The gcStartDate to set.
	 */
	public void setStartDate(GregorianCalendar m_gcStartDate) {
		// The caller's calendar object is stored, so later changes made through it alter the start
		// without updating numDays.
		this.m_gcStartDate = m_gcStartDate;
		
		computeNumDays();
	}
	
	/**
	 * @param _date The date to assign to this.m_gcStartDate
	 */
	public void setStartDate(Date _date) {
		// This changes the existing calendar in place, so anyone holding it from getStartDate sees
		// the new date.
		this.m_gcStartDate.setTime(_date);
		
		computeNumDays();
	}

	/**
	 * @param m_gcEndDate The gcEndDate to set.
	 */
	public void setEndDate(GregorianCalendar m_gcEndDate) {
		this.m_gcEndDate = m_gcEndDate;
		
		computeNumDays();
	}

	/**
	 * Recomputes numDays
	 * @param _date The date to assign to this.m_gcEndDate
	 */
	public void setEndDate(Date _date) {
		this.m_gcEndDate.setTime(_date);
		
		computeNumDays();
	}

	/**
	 * @param m_topPeriod The topPeriod to set.
	 */
	public void setTopPeriod(int m_topPeriod) {
		this.m_topPeriod = m_topPeriod;
	}

	/**
	 * @param m_bottomPeriod The bottomPeriod to set.
	 */
	public void setBottomPeriod(int m_bottomPeriod) {
		this.m_bottomPeriod = m_bottomPeriod;
	}

	// ------------------------------------------------------------------------
	// ----- GETTERS ----------------------------------------------------------
	// ------------------------------------------------------------------------
	
	/**
	 * Requires that both startDate and endDate are set & valid
	 * @return numDays between startDate and endDate
	 */
	public long getNumDays() {
		// This is stale if a calendar returned by a getter was changed directly.
		return m_numDays;
	}
	
	public int getLogicalValue() {
		return m_logicalValue;
	}
	
	/**
	 * @return Returns the stockSymbol.
	 */
	public String getStockSymbol() {
		return m_stockSymbol;
	}

	/**
	 * @return Returns the exchangeName.
	 */
	public String getExchangeName() {
		return m_ExchangeName;
	}

	/**
	 * @return Returns the m_ExchangeValue.
	 */
	public String getExchangeValue() {
		return m_ExchangeValue;
	}

	/**
	 * @return Returns the gcStartDate.
	 */
	public GregorianCalendar getStartDate() {
		return m_gcStartDate;
	}

	/**
	 * @return Returns the gcEndDate.
	 */
	public GregorianCalendar getEndDate() {
		return m_gcEndDate;
	}

	/**
	 * @return Returns the topPeriod.
	 */
	public int getTopPeriod() {
		return m_topPeriod;
	}

	/**
	 * @return Returns the bottomPeriod.
	 */
	public int getBottomPeriod() {
		return m_bottomPeriod;
	}

}
