/*
 * Checks SBPAppletStock against an H2 in-memory database. One test loads the stocksTable schema
 * resource and expects each logDB call to add one to the current symbol's access count, which it
 * reads back through accesses. Another expects false for a null connection or for a database
 * without the table, and the last compares stocks built with the same dates. The tests share one
 * named in-memory database through URL, so the schema must be loaded before logDB runs against it.
 */
package org.zalretec.sbp.model.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.Test;

/** J15: logDB counts a symbol's accesses in stocksTable, made from the shipped schema. */
public class SBPAppletStockTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last connection closes,
	 * so the table made through one connection is still there for later ones.
	 */
	private static final String URL = "jdbc:h2:mem:sbp;DB_CLOSE_DELAY=-1";

	private static int accesses(String symbol) throws Exception {
		try (Connection c = DriverManager.getConnection(URL);
				PreparedStatement s = c.prepareStatement("SELECT stockNumberOfAccesses FROM stocksTable WHERE stockSymbol=?")) {
			s.setString(1, symbol);
			ResultSet rs = s.executeQuery();
			// A symbol with no row yet counts as 0 accesses.
			return rs.next() ? rs.getInt(1) : 0;
		}
	}

	@Test
	public void logDBCountsEachSymbolsAccesses() throws Exception {
		try (Connection c = DriverManager.getConnection(URL);
				InputStream schema = SBPAppletStock.class.getResourceAsStream("/stocksTable.sql")) {
			// Runs the whole schema script in one execute call; closing this connection afterwards
			// does not drop the table, thanks to the close delay in URL.
			c.createStatement().execute(new String(schema.readAllBytes(), StandardCharsets.UTF_8));
		}
		SBPAppletStock stock = new SBPAppletStock();
		stock.setStockSymbol("AEG");
		assertTrue(stock.logDB(DriverManager.getConnection(URL)));
		assertEquals(1, accesses("AEG"));
		assertTrue(stock.logDB(DriverManager.getConnection(URL)));
		assertEquals(2, accesses("AEG"));
		// A second symbol starts its own count at 1 and leaves AEG's count of 2 as it was.
		stock.setStockSymbol("ABC.L");
		assertTrue(stock.logDB(DriverManager.getConnection(URL)));
		assertEquals(1, accesses("ABC.L"));
		assertEquals(2, accesses("AEG"));
	}

	@Test
	public void logDBIsFalseWithoutAConnectionOrOnAnSQLError() throws Exception {
		assertFalse(new SBPAppletStock().logDB(null));
		// jdbc:h2:mem:empty is a separate database with no stocksTable, so the SQL inside logDB
		// fails.
		assertFalse("no table", new SBPAppletStock().logDB(DriverManager.getConnection("jdbc:h2:mem:empty")));
	}

	@Test
	public void stocksBuiltAlikeAreEqualAndOtherDatesAreNot() {
		Date start = new Date(1767000000000L);
		Date end = new Date(1776000000000L);
		SBPAppletStock a = new SBPAppletStock();
		SBPAppletStock b = new SBPAppletStock();
		org.zalretec.sbp.model.plotter.SBPStock c = new org.zalretec.sbp.model.plotter.SBPStock();
		org.zalretec.sbp.model.plotter.SBPStock d = new org.zalretec.sbp.model.plotter.SBPStock();
		a.setStartDate(start);
		b.setStartDate(start);
		c.setStartDate(start);
		d.setStartDate(start);
		a.setEndDate(end);
		b.setEndDate(end);
		c.setEndDate(end);
		d.setEndDate(end);
		assertTrue(a.equals(b));
		assertTrue(c.equals(d));
		// Only the end date differs now, and that alone must break equality.
		b.setEndDate(start);
		assertFalse(a.equals(b));
	}
}
