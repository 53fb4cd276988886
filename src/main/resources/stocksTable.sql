-- The access counter that SBPAppletStock.logDB keeps, one row a stock symbol
CREATE TABLE stocksTable (
  stockSymbol VARCHAR(32) NOT NULL PRIMARY KEY,
  stockNumberOfAccesses INTEGER NOT NULL
);
