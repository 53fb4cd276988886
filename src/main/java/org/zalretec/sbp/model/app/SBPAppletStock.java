/*
 * Extends the stock settings with applet options (timeout, background gradient, image flag,
 * compression flag) and turns them into a request string, window titles and a database access
 * count. getStockURI and the two title methods read the inherited symbol, dates, periods and day
 * count, so those must be set on the superclass side first. logDB records one access per call
 * against the symbol in stocksTable.
 */
package org.zalretec.sbp.model.app;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.zalretec.sbp.services.app.SBPProperties;

/** SBPAppletStock.java
    This is a class to keep track of stock data which is needed by the SBP Applet.
 */
public class SBPAppletStock extends SBPStock {
  /********* DATA *********/
  private int m_timeout = SBPProperties.DEFAULT_APPLICATION_TIMEOUT; // this is the system timeout
  private boolean m_useBackgroundGradient = SBPProperties.DEFAULT_USE_BACKGROUND_GRADIENT;
  private boolean m_doGZ = SBPProperties.DEFAULT_DO_GZ;
  /**
   * Stays null until setMakeImage is called; string concatenation in getStockURI and print then
   * writes the text null.
   */
  private String m_makeImage;

  public SBPAppletStock() {
  }

  /**
   * The string starts with the bare upper-cased symbol, not a name=value pair, followed by
   * &-joined parameters with both dates as epoch milliseconds; e.g. symbol ibm gives
   * IBM&startMillis=...&timeout=... .
   */
  public String getStockURI() {
    String uri =  super.getStockSymbol().toUpperCase() +
                  "&startMillis=" + super.getStartDate().getTimeInMillis() +
                  "&endMillis=" + super.getEndDate().getTimeInMillis() +
                  "&topPeriod=" + super.getTopPeriod() +
                  "&bottomPeriod=" + super.getBottomPeriod() +
                  "&logicalValue=" + super.getLogicalValue() +
                  "&useBackgroundGradient=" + getUseBackgroundGradient() +
                  "&makeImage=" + getMakeImage() +
                  "&doGZ=" + getDoGZ() +
                  "&timeout=" + getTimeout();
    return uri;
  }

  /**
   * Same text as getStockTitle but without the version number and without the HighLow or
   * CloseClose suffix.
   */
  public String makeInvalidTitle() {
    String invalidTitle = "Sethi Box Plotter for: " + super.getStockSymbol().toUpperCase()
          + "_" + super.getNumDays() + "days_Top" + super.getTopPeriod()
          + "days_Bottom" + super.getBottomPeriod() + "days_";
    return invalidTitle;
  }

  public String getStockTitle() {
    String title = "Sethi Box Plotter 1.1 for: " + super.getStockSymbol().toUpperCase()
          + "_" + super.getNumDays() + "days_Top" + super.getTopPeriod()
          + "days_Bottom" + super.getBottomPeriod() + "days_";
    // Only logical value 1 gives HighLow and every other value gives CloseClose; e.g. symbol abc
    // over 91 days with periods 10 and 20 and value 0 gives Sethi Box Plotter 1.1 for:
    // ABC_91days_Top10days_Bottom20days_CloseClose.
    title = title + (super.getLogicalValue() == 1 ? "HighLow" : "CloseClose");
    return title;
  }

  /**
   * Overloads rather than overrides equals, so it runs only when the argument's static type is
   * SBPAppletStock; st must be non-null, since the superclass check dereferences it.
   */
  public boolean equals(SBPAppletStock st) {
    if(!super.equals(st)) // check our superclass
      return false;
    if((m_makeImage == null ? st.m_makeImage == null : m_makeImage.equals(st.m_makeImage)) && m_timeout == st.m_timeout
    && m_useBackgroundGradient == st.m_useBackgroundGradient && m_doGZ == st.m_doGZ) {
      return true;
    }
    return false;
  }

  public void print() {
    super.print();
    System.out.println("MakeImage: " + m_makeImage + " userBackgroundGradient: " +
    m_useBackgroundGradient + " GZ: " + m_doGZ + " TimeOut: " + m_timeout);
  }

  /**
   * Closes the given connection on every path after the null check, so the caller cannot reuse it
   * afterwards. Returns false for a null connection or any SQLException, and true once the update
   * or insert has run.
   */
  public boolean logDB(Connection connection) {
    if(connection == null)
      return false;
    PreparedStatement prepStmt = null;
    ResultSet rs = null;
    String sqlQuerySelect = "SELECT * FROM stocksTable WHERE stockSymbol=?";
    String sqlQueryUpdate = "UPDATE stocksTable SET stockNumberOfAccesses = stockNumberOfAccesses  + 1 WHERE stockSymbol=?";
    String sqlQueryInsert = "INSERT INTO stocksTable (stockSymbol,stockNumberOfAccesses) VALUES (?,1)";
    try {
      prepStmt = connection.prepareStatement(sqlQuerySelect);
      prepStmt.setString(1,getStockSymbol());
      rs = prepStmt.executeQuery();
      // update the counter of a known symbol, insert an unknown one
      String sqlQuery = (rs.next() == true ?   sqlQueryUpdate : sqlQueryInsert);
      prepStmt = connection.prepareStatement(sqlQuery);
      prepStmt.setString(1,getStockSymbol());
      prepStmt.executeUpdate();
      connection.close(); // explicit close. gets closed in the finally{} anyway...
    }
    catch (SQLException e) {
      System.out.println("SBPAppletStock logDB: Got SQLException.");
      e.printStackTrace();
      return false;
    }
    finally {
      try {
        if (rs != null) rs.close();
      }
      catch (SQLException ex1) {
      }
      try {
        if (prepStmt != null) prepStmt.close();
      }
      catch (SQLException ex2) {
      }
      try {
        if(connection != null) connection.close();
      }
      catch (SQLException ex3) {
      }
    }
    return true;
  }



  /********** APPLET STOCKS: SETTERS ***************/
  public void setUseBackgroundGradient(boolean _useBackgroundGradient) {
    m_useBackgroundGradient = _useBackgroundGradient;
  }

  public boolean getUseBackgroundGradient() {
    return m_useBackgroundGradient;
  }

  public void setTimeout(int m_timeout) {
    this.m_timeout = m_timeout;
  }

  public int getTimeout() {
    return m_timeout;
  }
  public void setMakeImage(String _makeImage) {
    m_makeImage = _makeImage;
  }

  public String getMakeImage() {
    return m_makeImage;
  }

  public void setDoGZ(boolean m_doGZ) {
    this.m_doGZ = m_doGZ;
  }

  public boolean getDoGZ() {
    return m_doGZ;
  }
}
