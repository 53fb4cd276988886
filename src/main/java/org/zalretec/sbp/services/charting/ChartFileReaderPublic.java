/*
 * Loads a chart saved as XML and rebuilds its shapes. readFile(String) opens a local file, or,
 * when the argument contains "://", a URL connection that posts the query data with login and
 * cookie headers taken from user preferences. readFile(InputStream) then buffers the whole stream,
 * gunzips it when it is gzipped, parses it with a non-validating DOM parser that does not load
 * external entities, and turns each "shape" element into a MyShape through getShapeFromElement and
 * the typed child readers. The session cookie and status headers of each response are kept in
 * preferences and in a static field, so the next request sends the last cookie seen. Failures are
 * printed and reported as a null result.
 */
package org.zalretec.sbp.services.charting;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.prefs.Preferences;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.zalretec.sbp.model.shapes.MyImage;
import org.zalretec.sbp.model.shapes.MyLine;
import org.zalretec.sbp.model.shapes.MyOval;
import org.zalretec.sbp.model.shapes.MyRectangle;
import org.zalretec.sbp.model.shapes.MyShape;
import org.zalretec.sbp.model.shapes.MyText;
import org.zalretec.sbp.services.app.Base64;
import org.zalretec.sbp.services.app.SBPProperties;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ChartFileReaderPublic
{
    /**
     * Last session cookie seen, used in place of the preference store when that store could not be
     * opened. It is overwritten after every response whose headers getInputStream reaches, and
     * because it is static all callers share it.
     */
    private static String STATIC_JSESSION_BACKUP = "";

    public static Collection<Object> readFile(String _uriOrFilenameOrFileURI)
    {
        InputStream inStream = null;
    
        if (
             ( _uriOrFilenameOrFileURI.indexOf("://") > -1 ) 
           )
        {
          inStream = getInputStream(_uriOrFilenameOrFileURI);
        }
        else
        {
          try 
          {
            inStream = new FileInputStream(_uriOrFilenameOrFileURI);
          } 
          catch (FileNotFoundException fnfe) {
            System.out.println("ChartFileReaderPublic: FileNotFound Exception: "+fnfe);
          }
        }

        // The stream is passed on even when null (missing file or failed connection):
        // convertGZIPStream then yields zero bytes, the parser rejects empty input with a
        // SAXException, and the result is null.
        Collection<Object> shapes = readFile(inStream);
        // The whole stream has been read, so the file or response is released here.
        try {
          if (inStream != null) inStream.close();
        }
        catch (IOException ioe) {}
        return shapes;
    }
    
    /**
     * 
     * @param _is
     * may be gzipped: _is can be of type BufferedInputStream
     * as it will be converted to a ByteArrayInputStream
     */
    public static Collection<Object> readFile(InputStream _is) 
    {
       try { 
           
           // Holds one shape per "shape" element in document order; it is returned only if every
           // element converted.
           Collection<Object> shapes = new ArrayList<Object>();

           DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        
           // Without validation a DOCTYPE is not checked, so the presence and format of each field
           // are enforced only by the child readers in getShapeFromElement.
           builderFactory.setValidating(false);

           // Do not resolve external entities or DTDs
           builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
           // Each setFeature throws ParserConfigurationException when the installed parser does
           // not know the feature; the load-external-dtd one is specific to Xerces-based parsers
           // such as the JDK's, and a parser lacking it makes this method return null before any
           // input is read.
           builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
           builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
           builderFactory.setExpandEntityReferences(false);

           DocumentBuilder builder = builderFactory.newDocumentBuilder();
           
           // The caller's stream is read to its end here, before parsing starts; gzipped and plain
           // XML are both accepted.
           InputStream inStream = convertGZIPStream(_is);
        
           // Parse and obtain a handle to the document
           Document document = builder.parse(inStream);

           // Get a list of all shapes in the display
           NodeList list = document.getElementsByTagName("shape");
           
           // Recreate the shapes in the display
           for ( int i = 0; i < list.getLength(); i++ )
           {
              // The cast holds because getElementsByTagName returns only elements; it matches
              // "shape" at any depth, not just under the root.
              Element element = (Element)list.item(i);
           
              // An unknown type attribute or a bad number throws here and abandons the whole list
              // rather than skipping the one shape.
              MyShape shape = getShapeFromElement(element);
           
              shapes.add(shape);
           }
        
            return shapes;
            
        
        }
        catch (IllegalArgumentException iae)
        {
            // Also reached for NumberFormatException from the numeric readers and for bad Color
            // components, since both are IllegalArgumentExceptions.
            System.out.println("ChartFileReaderPublic: IllegalArgumentException occurred.");            
            iae.printStackTrace();
            return null;
        }
        catch (final ParserConfigurationException parserException)
        {
            // The parse failures below only print a message and fall through to the null return.
            System.out.println("ChartFileReaderPublic: ParserConfigurationException occurred.");
        }
        catch (final SAXException saxException)
        {
            System.out.println("ChartFileReaderPublic: SAXException occurred.");
        }
        catch (final IOException ioException)
        {
            System.out.println("ChartFileReaderPublic: IOException also catches ConnectException and java.net.SocketTimeoutException: turn on stackTrace for details.");
        }

        // null marks a failed read; a well-formed document with no shape elements still returns an
        // empty list from the try block.
        return null;
    }
    
    // Reads the whole stream and gunzips it; falls back to the raw bytes if it is not gzipped
    private static InputStream convertGZIPStream(InputStream _is)
    {
        InputStream returnStream = null;
        
        ByteArrayOutputStream oStream = new ByteArrayOutputStream();

        byte[] buf = new byte[1024];
        int len = 0;
        
        try {
            // read returns -1 at end of stream; a null stream throws NullPointerException, caught
            // below, so the method carries on with zero bytes.
            while ((len = _is.read(buf)) > 0)
            {
                oStream.write(buf, 0, len);
            }
        }
        catch (IOException ioe)
        {
            System.out.println("ChartFileReaderPublic: ByteArrayOutputStream exception: "+ioe);
        }
        catch (NullPointerException npe)
        {
            System.out.println("ChartFileReaderPublic: ByteArrayOutputStream exception: "+npe);
        }

        
        // The bytes stay in oStream so they can be offered again from the start if gunzipping
        // fails.
        ByteArrayInputStream inStream = new ByteArrayInputStream(oStream.toByteArray());

        // GZIP CODE
        try {
          // The GZIPInputStream constructor reads the gzip header at once and throws an
          // IOException when it is absent, a ZipException for plain XML or an EOFException for
          // empty input, which sends the data to the fallback below.
          GZIPInputStream zipStream = new GZIPInputStream(inStream);
          ByteArrayOutputStream boStream = new ByteArrayOutputStream();

          byte[] buff = new byte[1024];
          int n;
          
          // A gzip stream that is cut off or corrupt throws IOException part way, and the fallback
          // then returns the raw compressed bytes, which the parser rejects.
          while ( (n = zipStream.read(buff)) > -1) {
              boStream.write( buff, 0, n );
          }
          
          zipStream.close();
          
          returnStream = new ByteArrayInputStream(boStream.toByteArray());
        }
        catch (IOException ioe)
        {
            // Plain uncompressed input arrives here and is returned unchanged, read from its first
            // byte.
            returnStream = new ByteArrayInputStream(oStream.toByteArray());
        }
        catch (NullPointerException npe)
        {
            returnStream = new ByteArrayInputStream(oStream.toByteArray());
        }
        
        return returnStream;
    }
    
    // Reads the whole stream and unzips its first entry; falls back to the raw bytes on error
    private static InputStream convertZipStream(InputStream _is)
    {
        InputStream returnStream = null;
        
        ByteArrayOutputStream oStream = new ByteArrayOutputStream();

        byte[] buf = new byte[1024];
        int len = 0;
        
        try {
            while ((len = _is.read(buf)) > 0)
            {
                oStream.write(buf, 0, len);
            }
        }
        catch (IOException ioe)
        {
            System.out.println("ChartFileReaderPublic: ByteArrayOutputStream exception: "+ioe);
        }
        catch (NullPointerException npe)
        {
            System.out.println("ChartFileReaderPublic: ByteArrayOutputStream exception: "+npe);
        }

        
        ByteArrayInputStream inStream = new ByteArrayInputStream(oStream.toByteArray());

        // ZIP CODE
        ZipInputStream zipStream = new ZipInputStream(inStream);
        try {
          // Only the first entry is read. getNextEntry returns null for empty input or data
          // without a zip entry header, and returnStream then stays null instead of holding the
          // raw bytes.
          if ( zipStream.getNextEntry() != null) 
          {
            ByteArrayOutputStream boStream = new ByteArrayOutputStream();

            byte[] buff = new byte[1024];
            int n;
          
            while ( (n = zipStream.read(buff)) > -1) {
                boStream.write( buff, 0, n );
            }
            
            System.out.println("Size is: "+boStream.size());
            
            zipStream.closeEntry();
          
            returnStream = new ByteArrayInputStream(boStream.toByteArray());
          }
          zipStream.close();
        }
        catch (IOException ioe)
        {
            System.out.println("ChartFileReaderPublic: ZipStream exception: "+ioe);
            // The raw bytes are the result only when reading the entry fails part way.
            returnStream = new ByteArrayInputStream(oStream.toByteArray());
        }
        catch (NullPointerException npe)
        {
            System.out.println("ChartFileReaderPublic: ZipStream exception: "+npe);
            returnStream = new ByteArrayInputStream(oStream.toByteArray());
        }
        
        return returnStream;
    }
    
    /**
     * Posts the query data of a URI to the address before its first "&" and returns the response
     * body, or null when the URL is malformed or the request fails. Credentials and the saved
     * cookie are read before the request; the cookie and status headers of the response are saved
     * after it.
     */
    private static InputStream getInputStream(String _uri)
    {
        InputStream uriStream = null;

        String datastring = _uri;
        String urlstring = _uri;
        
        // Obtain the URL and a URLConnection object to that URL
        // Notice: Use of this program requires the URL with 
        // the form VALUES pairs as the second part of the URL
        // param=value
        String[] uriParts = _uri.split("\\?",2);

        if (uriParts.length == 2)
        { // everything after the "?" is included: use this to our advantage:
            datastring = uriParts[1];

            String[] parameters = datastring.split("\\&",2);
            
            urlstring = uriParts[0]+"?"+parameters[0];
        }


        try    
        {
            String username =  "";
            String password =  "";
            
            // prefs stays null if access is denied before the node is obtained; the code below
            // then falls back to STATIC_JSESSION_BACKUP for the cookie and skips saving the status
            // values.
            Preferences prefs = null;
            
            try
            {
                prefs = Preferences.userRoot().node(SBPProperties.PREFS_USERNODE_NAME);
                
                username = prefs.get(SBPProperties.PREFS_USERNAME_FIELDNAME,"");               
                // With no stored entries both fields default to empty, and the request is still
                // sent with those values.
                password = Base64.decode(prefs.get(SBPProperties.PREFS_PASSWORD_FIELDNAME,""));
            }
            catch (final AccessControlException ace)
            {
                JOptionPane.showMessageDialog(null, SBPProperties.SECURITY_EXCEPTION_PREFS_MESSAGE);
            }

           // Joined as name:password before encoding, the layout HTTP Basic credentials use; the
           // scheme prefix is prepended from SBPProperties.AUTHENTICATION_METHOD below.
           String usernamePassword = username+":"+password;
           String encodedUsernamePassword = Base64.encode(usernamePassword);
                     
           // Generate the URL
           URL url = new URL(urlstring);
           URLConnection conn = url.openConnection();
           // setDoOutput(true) lets getOutputStream be called and, on an HTTP connection, makes
           // the request a POST.
           conn.setDoOutput(true);
           conn.setDoInput(true);
           conn.setUseCaches(false);
           conn.setDefaultUseCaches(false);
           conn.setRequestProperty(SBPProperties.USERAGENT_HEADER, SBPProperties.DEFAULT_APPLET_USER_AGENT);
           conn.setRequestProperty(SBPProperties.AUTHENTICATION_HEADER, SBPProperties.AUTHENTICATION_METHOD+encodedUsernamePassword);

		   // The cookie sent is the one saved from the previous response, read under the
		   // response-header key it was stored with.
		   String cookieRequestHeader = (prefs == null) 
		   							  ? STATIC_JSESSION_BACKUP 
		   							  : prefs.get(SBPProperties.COOKIES_RESPONSE_HEADER, "");

           conn.setRequestProperty(SBPProperties.COOKIES_REQUEST_HEADER, cookieRequestHeader);

           // The body has to be written before getInputStream, which sends the request; after that
           // nothing more can be added to it. The writer uses the platform default charset.
           OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
           wr.write(datastring);
           wr.close();
  
           // Get the response
           uriStream = conn.getInputStream();

           // Get the response headers from the URLConnection
           int i = 0;

           SBPProperties.dbg("\nChartFileReaderPublic: Response Headers Output");

           // On HTTP, index 0 is the status line with a null key. The loop logs headers by index
           // until both key and value are null, which marks the end, and only then stores the
           // values it needs.
           while (true) 
           {
               String headerName = conn.getHeaderFieldKey(i);
               String headerValue = conn.getHeaderField(i);

               if ((headerName == null) && (headerValue == null))
               {
                   String oldCookieValue = (prefs == null) 
                   					? STATIC_JSESSION_BACKUP 
                   					: prefs.get(SBPProperties.COOKIES_RESPONSE_HEADER, "");

                   String cookieValue = conn.getHeaderField(SBPProperties.COOKIES_RESPONSE_HEADER);
                   String loggedInValue = conn.getHeaderField(SBPProperties.LOGGED_IN_STATUS_HEADER);
                   String exceededMaxLogins = conn.getHeaderField(SBPProperties.EXCEEDED_MAX_LOGINS_HEADER);
                   String numAccesses = conn.getHeaderField(SBPProperties.NUM_ACCESSES_HEADER);
                   
                   // Missing headers fall back to the previous cookie, "false", "false" and "0",
                   // so a response without a cookie keeps the old session while one without status
                   // headers resets those flags.
                   cookieValue = (cookieValue == null) ? oldCookieValue : cookieValue;
                   loggedInValue = (loggedInValue == null ) ? "false" : loggedInValue;
                   exceededMaxLogins = (exceededMaxLogins == null ) ? "false" : exceededMaxLogins;
                   numAccesses = (numAccesses == null ) ? "0" : numAccesses;
                   
                   // Updated whether or not prefs exist, so the static copy and the stored value
                   // stay the same.
                   STATIC_JSESSION_BACKUP = cookieValue;
                   
                   if (prefs != null)
                   {
	                   prefs.put(SBPProperties.COOKIES_RESPONSE_HEADER, cookieValue);
	                   prefs.putBoolean(SBPProperties.LOGGED_IN_STATUS_HEADER, Boolean.valueOf(loggedInValue).booleanValue());	                   
	                   prefs.putBoolean(SBPProperties.EXCEEDED_MAX_LOGINS_HEADER, Boolean.valueOf(exceededMaxLogins).booleanValue());
	                   // A non-numeric count header makes Integer.valueOf throw
	                   // NumberFormatException, which passes up to the caller of readFile(String).
	                   prefs.putInt(SBPProperties.NUM_ACCESSES_HEADER, Integer.valueOf(numAccesses).intValue());
                   }

                   break;
               }

               SBPProperties.dbg("ChartFileReaderPublic: Header: "+headerName+" Value: "+headerValue);
   
               i++;
           }

        } 
        catch (final MalformedURLException mue) 
        {
           System.out.println("ChartFileReaderPublic: Caught URL Exception: "+mue);
        } 
        catch (final IOException ioe) 
        {
           System.out.println("ChartFileReaderPublic: Caught IO Exception: "+ioe);
        }
        
        return uriStream;
    }

    /**
     * Creates the shape named by the "type" attribute and reads its type-specific fields. It then
     * reads the fields common to every shape. The type must be MyLine, MyRectangle, MyOval, MyText
     * or MyImage; any other value throws IllegalArgumentException. Every child element read here must
     * exist, have text, and parse.
     */
    private static MyShape getShapeFromElement(Element element) 
    {
       // Every type that matches no branch throws, so shape is non-null by the time the common
       // fields are set.
       MyShape shape = null;

       // Get the type of Shape represented
       String type    = element.getAttribute( "type" );
    
       // Instantiate the correct type of Shape object
       if ( type.equals( "MyLine" ) ) 
       {
          shape = new MyLine();
       } 
       else if ( type.equals( "MyRectangle" ) ) 
       {
          // Rectangles read two flags beyond the common fields, before the common ones, so a
          // rectangle without isMaximized fails before any coordinate is read.
          shape = new MyRectangle();
          MyRectangle rectShape = (MyRectangle)shape;
          
          boolean isMaximized = getBooleanValueFromChildElement(element, "isMaximized");
          rectShape.setMaximizedSelected(isMaximized);
          
          boolean isAdjusted = getBooleanValueFromChildElement(element, "isAdjusted");
          rectShape.setIsAdjusted(isAdjusted);
          
       } 
       else if ( type.equals( "MyOval" ) ) 
       {
          shape = new MyOval();
       } 
       else if ( type.equals( "MyText" ) ) 
       {
          shape = new MyText();

          // Text shapes need all nine of these fields; an absent one fails the whole read.
          MyText textShape = (MyText)shape;
          
          String text = getStringValueFromChildElement(element, "text");
          textShape.setText(text);
          
          int fontSize = getIntValueFromChildElement(element, "fontSize");
          textShape.setFontSize(fontSize);
          
          String fontName = getStringValueFromChildElement(element, "fontName");
          textShape.setFontName(fontName);
          
          boolean underlined = getBooleanValueFromChildElement(element, "underlined");
          textShape.setUnderlineSelected(underlined);
          
          boolean bold = getBooleanValueFromChildElement(element, "bold");
          textShape.setBoldSelected(bold);

          boolean italic = getBooleanValueFromChildElement(element, "italic");
          textShape.setItalicSelected(italic);

          double textRotation = getDoubleValueFromChildElement(element, "textRotation");
          textShape.setTextRotation(textRotation);
          
          int adjustCenter = getIntValueFromChildElement(element, "adjustCenter");
          textShape.setAdjustCenter(adjustCenter);

          boolean isAdjusted = getBooleanValueFromChildElement(element, "isAdjusted");
          textShape.setIsAdjusted(isAdjusted);
       } 
       else if ( type.equals( "MyImage" ) ) 
       {
          shape = new MyImage();
          
          MyImage imageShape = (MyImage)shape;
          
          String fileName = getStringValueFromChildElement(element, "fileName");
          imageShape.setFileName(fileName);
       }
       else
       {
          // readFile returns null for a document with an unknown shape, as for a bad field.
          throw new IllegalArgumentException("Unknown shape type: " + type);
       }
    
       // Get coordinate information for point 1
       int x1 = getIntValueFromChildElement(element, "x1");
       int y1 = getIntValueFromChildElement(element, "y1");
       shape.setPoint1(x1, y1);

       // Get coordinate information for point 2
       int x2 = getIntValueFromChildElement(element, "x2");
       int y2 = getIntValueFromChildElement(element, "y2");
       shape.setPoint2(x2, y2);

       // Get gradient information for start point
       int startX = getIntValueFromChildElement(element, "startX");
       int startY = getIntValueFromChildElement(element, "startY");
       shape.setStartPoint(startX, startY);
    
       // Get gradient information for end point
       int endX = getIntValueFromChildElement(element, "endX");
       int endY = getIntValueFromChildElement(element, "endY");
       shape.setEndPoint(endX, endY);

       // Get color information for the gradient start color
       Color startColor = getColorValueFromChildElement(element, "startColor");
       shape.setStartColor(startColor);
    
       // Get color information for the gradient end color
       Color endColor = getColorValueFromChildElement(element, "endColor");
       shape.setEndColor(endColor);
       
       // Get flags that tell whether or not to gradient, and direction
       boolean useGradient = getBooleanValueFromChildElement(element, "useGradient");
       shape.setUseGradient(useGradient);
    
       boolean useCyclicGradient = getBooleanValueFromChildElement(element, "useCyclicGradient");
       shape.setUseCyclicGradient(useCyclicGradient);
    
       // Get thickness of border
       float strokeSize = getFloatValueFromChildElement(element, "strokeSize");
       // strokeSize and opacity are passed on as parsed, with no range check here.
       shape.setStrokeSize( strokeSize );
    
       // Get fill information
       boolean fill = getBooleanValueFromChildElement(element, "fill");
       shape.setFilled(fill);
    
       // Get Opacity information
       float opacity = getFloatValueFromChildElement(element, "opacity");
       shape.setOpacity(opacity);
    
       // Get shape dimensions
       double heightDim = getDoubleValueFromChildElement(element, "heightDim");
       shape.setHeightDim(heightDim);
    
       double widthDim = getDoubleValueFromChildElement(element, "widthDim");
       shape.setWidthDim(widthDim);
       
       return shape;
    }
    
    // Get integer value from the child element of parent element
    private static int getIntValueFromChildElement( Element parent, String childElementName ) 
    {
       // getElementsByTagName searches all descendants, not only direct children, and item(0)
       // takes the first match in document order. parseInt accepts "-12" but throws
       // NumberFormatException for "12.0" or " 12".
       NodeList childNodes = parent.getElementsByTagName( childElementName );
       Node childTextNode = childNodes.item(0).getFirstChild();
 
       return Integer.parseInt( childTextNode.getNodeValue() );
    }

    // Get double value from the child element of parent element
    private static double getDoubleValueFromChildElement( Element parent, String childElementName ) 
    {
       NodeList childNodes = parent.getElementsByTagName( childElementName );
       Node childTextNode = childNodes.item(0).getFirstChild();
 
       // Double.parseDouble, unlike parseInt, ignores surrounding whitespace and accepts forms
       // such as "1e3".
       return Double.parseDouble( childTextNode.getNodeValue() );
    }

    // Get float value from the child element of parent element
    private static float getFloatValueFromChildElement( Element parent, String childElementName ) 
    {
       NodeList childNodes = parent.getElementsByTagName( childElementName );
       Node childTextNode = childNodes.item(0).getFirstChild();
 
       return Float.parseFloat( childTextNode.getNodeValue() );
    }

    // Get boolean value from the child element of parent element
    private static boolean getBooleanValueFromChildElement( Element parent, String childElementName ) 
    {
       NodeList childNodes = parent.getElementsByTagName( childElementName );
       Node childTextNode = childNodes.item(0).getFirstChild();
 
       // Boolean.valueOf is true only for "true" in any letter case; "yes", "1" or "on" give false
       // rather than an error.
       return Boolean.valueOf( childTextNode.getNodeValue() ).booleanValue(); 
    }

    // Get string value from child element of parent element
    private static String getStringValueFromChildElement( Element parent, String childElementName ) 
    {
       NodeList childNodes = parent.getElementsByTagName( childElementName );
       Node childTextNode = childNodes.item(0).getFirstChild();
 
       // Only the first child node's value is returned: for <text>a<!--x-->b</text> that is "a".
       return childTextNode.getNodeValue();
    }

    // Get Color information from an element
    private static Color getColorValueFromChildElement( Element parent, String childElementName ) 
    {
       NodeList childNodes = parent.getElementsByTagName( childElementName );
       // Colours come from the red, green and blue attributes, not text; a missing attribute gives
       // "" from getAttribute, which parseInt rejects.
       Element childElement = (Element)childNodes.item(0);
    
       int red   = Integer.parseInt( childElement.getAttribute( "red"   ) );
       int green = Integer.parseInt( childElement.getAttribute( "green" ) );
       int blue  = Integer.parseInt( childElement.getAttribute( "blue"  ) );
    
       // Color throws IllegalArgumentException for a component outside 0 to 255, e.g. red="256",
       // and readFile turns that into a null result.
       return new Color( red, green, blue );
    }
}
