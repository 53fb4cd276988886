/*
 * Gathers the program's shared settings, mostly static constants and defaults for applet size,
 * timeouts, HTTP headers, preference keys, messages, charting choices and date formatters; the
 * non-final ones can be changed by any code for the whole program. An instance adds a table of
 * stock exchanges, from display name to ticker suffix, that initExchanges builds and copies into
 * two parallel lists in sorted name order. Both constructors and both setSBPProperties methods set
 * needsUpdate to true.
 */
package org.zalretec.sbp.services.app;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class SBPProperties {
	/**
	 * Evaluated in int arithmetic, then widened: 24 × 60 × 60 × 1000 = 86,400,000 fits in an int,
	 * so nothing overflows before widening.
	 */
	public static final long MILLISECS_PER_DAY = 24*60*60*1000;
	public static final String TIMEOUT = "20000";

	// default dimensions of the applet
	public static final int APPLET_WIDTH = 550;
	public static final int APPLET_HEIGHT = 350;
	
	// timeout defaults
	public static int DEFAULT_APPLET_TIMEOUT = 15;
	public static int DEFAULT_APPLICATION_TIMEOUT = 3500;
	
	// User-Agent information
	public static final String SYSTEM_JAVA_VERSION = System.getProperty("java.version");
	public static final String DEFAULT_APPLET_USER_AGENT = 
		"SBP - Java/" + SYSTEM_JAVA_VERSION;
	
	// HttpHeader keys
	public static final String USERAGENT_HEADER = "User-agent";
	public static final String AUTHENTICATION_HEADER = "Authorization";
	/**
	 * The trailing space belongs to the scheme token: the Authorization value is this prefix
	 * followed directly by the Base64 credentials.
	 */
	public static final String AUTHENTICATION_METHOD = "Basic ";
	public static final String COOKIES_REQUEST_HEADER = "Cookie";
	public static final String COOKIES_RESPONSE_HEADER = "Set-Cookie";
	public static final String TOMCAT_SESSION_ID_PREFIX = "JSESSIONID=";

	public static final String LOGGED_IN_STATUS_HEADER = "Logged-In-Status";
	public static final String NUM_ACCESSES_HEADER = "Number-Of-Accesses";
	public static final String EXCEEDED_MAX_LOGINS_HEADER = "Exceeded-Max-Logins";
	
	// Preferences (User)
	public static final String PREFS_USERNODE_NAME = "/org/zalretec/sbp";
	public static final String PREFS_FILENAME = "sbpPreferences.xml";
	public static final String PREFS_USERNAME_FIELDNAME = "username";
	public static final String PREFS_PASSWORD_FIELDNAME = "password";
	// sky blue colour
	public static final Color COLOUR_SKYBLUE = new Color(0x87, 0xce, 0xeb);
		
    public static final String SECURITY_EXCEPTION_MESSAGE =
	"Please note: if you do NOT accept the digital signature for this applet\n" +
	"by choosing 'RUN', the application will still launch but its performance\n" +
	"will become slower by 15% and you won't be able to save/load the charts locally.";
    
    public static final String SECURITY_EXCEPTION_PREFS_MESSAGE =
	"Please note: if you do NOT accept the digital signature for this applet\n" +
	"by choosing 'RUN', the application will still launch but its preferences\n" +
	"won't be saved.";

	public static final String SECURITY_EXCEPTION_CHARTS_MESSAGE =
    	"Please note: in order to save/load charts, you have to run the SIGNED version\n" +
    	"of this applet and then choose 'RUN' in order to accept the digital signature.\n" +
    	"Please reload the signed page and accept the digital signature to access that capability.";


	// Frame size adjustments, as fractions of the frame's width/height

	public static final double CHART_FRAME_WIDTH_ADJUSTMENT = .07;
	/**
	 * For example, 0.07 of a 1000-pixel-wide frame is 70 pixels and 0.23 of a 600-pixel-tall frame
	 * is 138 pixels.
	 */
	public static final double CHART_FRAME_HEIGHT_ADJUSTMENT = .23;

	
	// whether the background uses a gradient
	public static boolean DEFAULT_USE_BACKGROUND_GRADIENT = true;

	public static boolean DEFAULT_DO_GZ = true;
	
	public static final boolean DEFAULT_ERROR_STATUS = true;
	
	public static String DEFAULT_FILENAME = "chart.sbp";

	public static String DEFAULT_EXCHANGE_VALUE = "";
	/**
	 * DEFAULT_EXCHANGE_VALUE must stay equal to the suffix initExchanges stores for this name, so
	 * the two defaults describe the same exchange.
	 */
	public static String DEFAULT_EXCHANGE_NAME = "US - NYSE/AMEX/NASDAQ";
	public static String DEFAULT_STOCK_SYMBOL = "AEG";

	public static final int DEFAULT_NUMBER_MONTHS = 3;
	
	/**
	 * Declared long so products with MILLISECS_PER_DAY stay in long arithmetic: 1100 × 86,400,000
	 * = 95,040,000,000, well past the int maximum of about 2.1 billion.
	 */
	public static final long ALLOWED_DAYS = 1100;
	
	public static final boolean DEFAULT_DO_LOGIN = false;
	public static final boolean DEFAULT_EXCEEDED_MAX_ATTEMPTS = false;
	public static final int DEFAULT_NUM_ACCESSES = 0;
	public static final int DEFAULT_STATE_ID = 0;
	
		
	// IP address of localhost
	public static final String LOCALHOST_IP = "127.0.0.1";
	// whether accesses from localhost are logged
	public static final boolean LOG_LOCALHOST_IP = false;
	
	// account defaults
	public static final int DEFAULT_ACCOUNT_ID = 0;
	public static final boolean DEFAULT_LOGIN_STATUS = false;
	public static final String DEFAULT_USERNAME = "trial";
	public static final String DEFAULT_PASSWORD = "trial";
	public static final String DEFAULT_ACCOUNT_STATUS = "active";
	public static final String DEFAULT_ACCOUNT_TYPE = "paid";

	/**
	 * A distinct Boolean object: compare it with equals or booleanValue, since == against
	 * Boolean.FALSE or another false Boolean is false.
	 */
	public static final Boolean DO_SINGLE_LOGIN = new Boolean(false);
	
	public static final boolean DEFAULT_LOGGED_IN = false;
	public static final int DEFAULT_NUM_LOGIN_ATTEMPTS = 0;
	
	
	// charting value defaults
	// logical values: 1 = High/Low, 0 = Close/Close
	public static int DEFAULT_LOGICAL_VALUES = 1;
	// top & bottom # of sample periods default
	public static int DEFAULT_TOP_PERIOD = 3;
	public static int DEFAULT_BOTTOM_PERIOD = 2;

	
	// charting value lists
	public static String[] logicalValuesNames = {
		"High/Low", "Close/Close" };
	/**
	 * Parallel to logicalValuesNames: "1" is High/Low and "0" is Close/Close, matching
	 * DEFAULT_LOGICAL_VALUES.
	 */
	public static String[] logicalValues = {"1","0"};
	/**
	 * These are Strings while DEFAULT_TOP_PERIOD (3) and DEFAULT_BOTTOM_PERIOD (2) are ints; both
	 * defaults lie in the 0 to 5 range offered here, and matching one to the other needs
	 * String.valueOf.
	 */
	public static String[] topPeriodValues = {"0","1","2","3","4","5"};
	public static String[] bottomPeriodValues = {"0","1","2","3","4","5"};

	// timeout values:
	public static String[] timeoutValues = {"5","10","15","20", "25","30"};
			
	// date formatters:
	public static SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yyyy");
	/**
	 * Quoted parts are literal text and d, M, yyyy give unpadded day, unpadded month and
	 * four-digit year, so day 5 of month 3 yields &startDay=5&startMonth=3&startYear= followed by
	 * the year; endSDF does the same with end names.
	 */
	public static SimpleDateFormat startSDF = 
		new SimpleDateFormat("'&startDay='d'&startMonth='M'&startYear='yyyy");
	public static SimpleDateFormat endSDF = 
		new SimpleDateFormat("'&endDay='d'&endMonth='M'&endYear='yyyy");
	
	/**
	 * Ends at stock= so a symbol is appended directly; the startSDF and endSDF fragments begin
	 * with '&' and can follow it as further parameters.
	 */
	public static String URI_TEMPLATE = "/sbp/sbp.xhtml?stock=";

	
		
	public static void setupPreferences() {
	}
	
	public static void dbg (String message) {
	}
	
	/**
	 * Indicates that the non static attributes may need to be updated
	 * -- defaulted to true by the 'constructor'
	 */
	private boolean needsUpdate = true;


	/**
	 * Keyed by exchange display name with the ticker suffix as value; as a TreeMap it iterates in
	 * String order of the names, which fixes the order of the two lists below.
	 */
	private Map<String,String> m_exchanges = new TreeMap<String,String>();
    /**
     * Parallel lists: index i of m_exchangeNames and index i of m_exchangeValues come from the
     * same map entry.
     */
    private ArrayList<String> 	m_exchangeNames ;
    private ArrayList<String> 	m_exchangeValues ;
	
	/**
	 * Preferences constructor 
	 */
	public SBPProperties() {

		// everytime we create a new SBPProperties, we flag it as needing to be updated
		needsUpdate = true;
		
		// and we set it to the defaults:
		setSBPPropertiesToDefaults();
	}


	/**
	 * Preferences constructor 
	 */
	public SBPProperties(SBPProperties sbpProps) {
		// everytime we create a new SBPProperties, we flag it as needing to be updated
		needsUpdate = true;
		
		// Nothing is read from sbpProps, so m_exchanges stays the empty map from its initializer
		// and the name and value lists stay null until initExchanges is called.
		setSBPProperties(sbpProps);
	}



	/**
	 * Resets the exchanges to their defaults and flags the object as needing an update.
	 */
	public final void setSBPPropertiesToDefaults() {
		
		// Replaces the map and both lists with new objects, so anything returned earlier by the
		// getters keeps the old contents.
		initExchanges();
		
		needsUpdate = true;
		
	}

	/**
	 * Flags the object as needing an update.
	 */
	public final void setSBPProperties(SBPProperties sbpProps) {
		
		needsUpdate = true;

	}

	public void initExchanges() {
		// Fresh objects on each call, so calling this again rebuilds the table instead of
		// appending duplicate names to the lists.
		m_exchanges = new TreeMap<String,String>();
	    m_exchangeNames = new ArrayList<String>() ;
	    m_exchangeValues = new ArrayList<String>() ;

		// A repeated name in these put calls would replace the earlier suffix, and that name would
		// appear only once in the lists.
		m_exchanges.put("US - NYSE/AMEX/NASDAQ", "");
		m_exchanges.put("US - OTC Bulletin Board", ".OB");
		m_exchanges.put("US - Pink Sheets", ".PK");
		m_exchanges.put("US - Chicago Board of Trade", ".CBT");
		m_exchanges.put("US - Chicago Mercantile Exchange", ".CME");
		m_exchanges.put("US - NY Board of Trade", ".NYB");
		m_exchanges.put("US - NY Commodities Exchange", ".CMX");
		m_exchanges.put("US - NY Mercantile Exchange", ".NYM");
		m_exchanges.put("Argentina - Buenos Aires", ".BA");
		m_exchanges.put("Austria - Vienna", ".VA");
		m_exchanges.put("Australia - ASE", ".AX");
		m_exchanges.put("Brazil - Sao Paolo", ".SA");
		m_exchanges.put("Canada - Toronto", ".TO");
		m_exchanges.put("Canada - TSX Venture", ".V");
		m_exchanges.put("China - Shanghai", ".SS");
		m_exchanges.put("China - Shenzhen", ".SZ");
		m_exchanges.put("Denmark - Copenhagen", ".CO");
		m_exchanges.put("France - Paris", ".PA");
		m_exchanges.put("Germany - Berlin", ".BE");
		m_exchanges.put("Germany - Bremen", ".BM");
		m_exchanges.put("Germany - Dusseldorf", ".D");
		m_exchanges.put("Germany - Frankfurt", ".F");
		m_exchanges.put("Germany - Hamburg", ".H");
		m_exchanges.put("Germany - Hanover", ".HA");
		m_exchanges.put("Germany - Munich", ".MU");
		m_exchanges.put("Germany - Stuttgart", ".SG");
		m_exchanges.put("Germany - XETRA", ".DE");
		m_exchanges.put("Hong Kong - HKSE", ".HK");
		m_exchanges.put("India - Bombay", ".BO");
		m_exchanges.put("India - NSE", ".NS");
		m_exchanges.put("Indonesia - Jakarta", ".JK");
		m_exchanges.put("Israel - Tel Aviv", ".TA");
		m_exchanges.put("Italy - Milan", ".MI");
		m_exchanges.put("South Korea - KOSE", ".KS");
		m_exchanges.put("South Korea - KOSDAQ", ".KQ");
		m_exchanges.put("Mexico - MSE", ".MX");
		m_exchanges.put("Netherlands - Amsterdam", ".AS");
		m_exchanges.put("New Zealand - NZSE", ".NZ");
		m_exchanges.put("Norway - Oslo", ".OL");
		m_exchanges.put("Singapore - SSE", ".SI");
		m_exchanges.put("Spain - Barcelona", ".BC");
		m_exchanges.put("Spain - Bilbao", ".BI");
		m_exchanges.put("Spain - MadridFixed", ".MF");
		m_exchanges.put("Spain - MadridSECATS", ".MC");
		m_exchanges.put("Spain - Madrid Stock Exchange", ".MA");
		m_exchanges.put("Sweden - Stockholm", ".ST");
		m_exchanges.put("Switzerland - Swiss", ".SW");
		m_exchanges.put("Taiwan - OTC", ".TWO");
		m_exchanges.put("Taiwan - TSE", ".TW");
		m_exchanges.put("United Kingdom - London", ".L");
		
		// Sorted order compares characters by code, so uppercase sorts before lowercase: "US -
		// NYSE/AMEX/NASDAQ" comes before "United Kingdom - London" because 'S' precedes 'n'.
		for (Map.Entry<String, String> e : m_exchanges.entrySet()) {
			m_exchangeNames.add(e.getKey());
            m_exchangeValues.add(e.getValue());
		}
	}

	/**
	 * Returns the live map, not a copy; changes made through it alter this object but not the name
	 * and value lists.
	 */
	public Map<String, String> getExchanges() {
		return m_exchanges;
	}

	/**
	 * Also the live list; adding or removing here without the matching change in getExchangeValues
	 * breaks the index pairing.
	 */
	public ArrayList<String> getExchangeNames() {
		return m_exchangeNames;
	}

	public ArrayList<String> getExchangeValues() {
		return m_exchangeValues;
	}
}
