/*
 * Holds one stock request: symbol, exchange, top and bottom periods, a logical value and a start
 * and end calendar, plus a day count derived from the two dates. Every date setter and
 * validateDates call computeNumDays, so m_numDays follows the dates as long as they change through
 * these methods; calendars taken from getStartDate or getEndDate and changed directly leave the
 * count stale. A new instance ends at the current moment and starts DEFAULT_NUMBER_MONTHS months
 * earlier.
 */
package org.zalretec.sbp.model.app;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.zalretec.sbp.services.app.SBPProperties;

/** SBPStock.java
    This is a class to keep track of stock data.
 */
public class SBPStock {
  /********* DATA *********/
  private String  m_stockSymbol = SBPProperties.DEFAULT_STOCK_SYMBOL;
  private int     m_topPeriod = SBPProperties.DEFAULT_TOP_PERIOD;
  private int     m_bottomPeriod = SBPProperties.DEFAULT_BOTTOM_PERIOD;
  private int     m_logicalValue = SBPProperties.DEFAULT_LOGICAL_VALUES;
  private String  m_ExchangeValue = SBPProperties.DEFAULT_EXCHANGE_VALUE;
  private String  m_ExchangeName = SBPProperties.DEFAULT_EXCHANGE_NAME;
  private GregorianCalendar m_gcStartDate = new GregorianCalendar();
  private GregorianCalendar m_gcEndDate = new GregorianCalendar();
  /**
   * Whole days between start and end; zero or negative when the start is not before the end.
   */
  private long m_numDays;

  public SBPStock() {
    m_gcStartDate.add(Calendar.MONTH,-SBPProperties.DEFAULT_NUMBER_MONTHS); // 3 months back
    computeNumDays();
  }

 /**
  * Rejects a start or end lying after the current moment or a start after the end, then refreshes
  * m_numDays and rejects spans over ALLOWED_DAYS; a span of exactly ALLOWED_DAYS still passes.
  */
 public boolean validateDates() {
    GregorianCalendar today = new GregorianCalendar();

    if(m_gcStartDate.after(today) || m_gcEndDate.after(today) || m_gcStartDate.after(m_gcEndDate) ) {
      return false;
    }

    // only allow a limited number of days between start and end
    computeNumDays();
    if(m_numDays > SBPProperties.ALLOWED_DAYS) {
      return false;
    }
    return true;
  }

  public void computeNumDays() {
    Date st = m_gcStartDate.getTime(); // Get GregorianCalendar m_gcStartDate's /Time/ Representation as a Date
    Date en = m_gcEndDate.getTime(); // Get GregorianCalendar m_gcEndDate's /Time/ Representation as a Date

    long diff = en.getTime()-st.getTime(); // Subtract them in millisecs
    // Integer division drops any remainder, so a span just short of one MILLISECS_PER_DAY counts
    // as 0 days.
    m_numDays = diff/SBPProperties.MILLISECS_PER_DAY;
  }

  public boolean equals(SBPStock st) {
    // The exchange name and the day count are not compared; a null st, symbol or exchange value
    // throws NullPointerException.
    if( m_stockSymbol.equals(st.m_stockSymbol) && m_ExchangeValue.equals(st.m_ExchangeValue)
    && m_gcStartDate.equals(st.m_gcStartDate) && m_gcEndDate.equals(st.m_gcEndDate)
    && m_topPeriod == st.m_topPeriod && m_bottomPeriod == st.m_bottomPeriod
    && m_logicalValue == st.m_logicalValue) {
      return true;
    }
    return false;
  }

  public void print() {
    System.out.println("Symbol: " + m_stockSymbol + " ExchangeValue: " + m_ExchangeValue
    + " StartDate: " + m_gcStartDate.getTime() + " EndDate: " + m_gcEndDate.getTime()
    + " TopPeriod: " + m_topPeriod + " BottomPeriod: " + m_bottomPeriod
    + " LogicalValue: " + m_logicalValue);
  }

  public void setNumDaysToStart(int numDays) {
    // E.g. an end date on day 100 of the year and numDays 10 give a start date on day 90 at the
    // same time of day.
    GregorianCalendar gc = (GregorianCalendar)getEndDate().clone(); // copy, so the end date stays unchanged
    gc.add(Calendar.DAY_OF_YEAR,-numDays);
    setStartDate(gc);
  }

  public void setNumDaysToEnd(int numDays) {
    GregorianCalendar gc = (GregorianCalendar)getStartDate().clone(); // copy, so the start date stays unchanged
    gc.add(Calendar.DAY_OF_YEAR,numDays);
    setEndDate(gc);
  }

  /****************** SBP STOCK: SETTERS **************/
  public void setNumDays(int numDays) {
    // Sets the count without touching the dates; the next date setter or validateDates recomputes
    // it from the dates and overwrites this value.
    m_numDays = numDays;
  }

  public void setLogicalValue(int _logicalValue) {
    m_logicalValue = _logicalValue;
  }

  public void setStockSymbol(String m_stockSymbol) {
    this.m_stockSymbol = m_stockSymbol;
  }

  public void setExchangeName(String _exchangeName) {
    m_ExchangeName = _exchangeName;
  }

  public void setExchangeValue(String _exchangeValue) {
    m_ExchangeValue = _exchangeValue;
  }

  public void setStartDate(GregorianCalendar m_gcStartDate) {
    // Keeps the caller's calendar object itself, so later changes made to it outside this class
    // move the start date without updating m_numDays.
    this.m_gcStartDate = m_gcStartDate;
    computeNumDays();
  }

  public void setStartDate(Date _date) {
    // Unlike the calendar overload, this changes the held calendar in place, which also changes
    // any calendar previously passed in or returned by getStartDate.
    m_gcStartDate.setTime(_date);
    computeNumDays();
  }

  public void setEndDate(GregorianCalendar m_gcEndDate) {
    this.m_gcEndDate = m_gcEndDate;
    computeNumDays();
  }

  public void setEndDate(Date _date) {
    m_gcEndDate.setTime(_date);
    computeNumDays();
  }

  public void setTopPeriod(int m_topPeriod) {
    this.m_topPeriod = m_topPeriod;
  }

  public void setBottomPeriod(int m_bottomPeriod) {
    this.m_bottomPeriod = m_bottomPeriod;
  }

  /**************** SBP STOCK: GETTERS  ****************/
  public long getNumDays() {
    return m_numDays;
  }

  public int getLogicalValue() {
    return m_logicalValue;
  }

  public String getStockSymbol() {
    return m_stockSymbol;
  }

  public String getExchangeName() {
    return m_ExchangeName;
  }

  public String getExchangeValue() {
    return m_ExchangeValue;
  }

  public GregorianCalendar getStartDate() {
    return m_gcStartDate;
  }

  public GregorianCalendar getEndDate() {
    return m_gcEndDate;
  }

  public int getTopPeriod() {
    return m_topPeriod;
  }

  public int getBottomPeriod() {
    return m_bottomPeriod;
  }
}
