package org.zalretec.sbp.services.charting;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.zalretec.sbp.model.charting.ChartingModel;
import org.zalretec.sbp.model.shapes.MyShape;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the chart's shapes as UTF-16 XML under an "SBP" root element and always gzips the result.
 * ChartFileReaderPublic accepts that output.
 */
public class ChartFileWriterPublic
{
    public static String m_rootElement = "SBP";
    public static String m_encoding = "UTF-16";
    public static String m_DTD = "http://www.charting-app.example/sbp/public/dist/sbp.dtd";

    /**
     * Writes to the caller's stream, which is closed when the gzip stream closes. The root name
     * here is the literal "SBP", so changing m_rootElement affects only writeFile. Returns false
     * when the chart could not be written.
     */
    public static boolean writeXML( ChartingModel chartModel, OutputStream _out )
    {   
        try 
        {
	        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder builder = builderFactory.newDocumentBuilder();
			
            // Create a new Document
            Document document = builder.newDocument();
            
            // Create root element
            Element shapesElement = document.createElement( "SBP" );            
            document.appendChild( shapesElement );
            
            // Iterate through list of shapes and add them
            Iterator iterator = chartModel.getShapes().iterator();
            
            while ( iterator.hasNext() ) 
            {
               MyShape shape = (MyShape)iterator.next();

               // Each shape builds its own element, and the element order matches the model's
               // order. The reader returns shapes in that same order.
               shapesElement.appendChild( shape.getXML( document ) );
            }
            
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            
            // This encoding is used for the bytes written as well as for the encoding named in the
            // XML declaration.
            transformer.setOutputProperty(OutputKeys.ENCODING, m_encoding);
            
            // create a string from the XML tree
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The XML is built fully in memory before compressing, so a transform error writes
            // nothing to the output.
            transformer.transform( new DOMSource(document), new StreamResult(bos));

            return writeOutputStreamToGZIP(bos,_out) != null;
 
                 
        } 
        catch (final ParserConfigurationException parserException) 
        {
            parserException.printStackTrace();
        } 
        catch (final TransformerException transformerException) 
        {
            transformerException.printStackTrace();
        }
        return false;
    }
    
    /**
     * Returns false when the chart could not be written, so the caller can tell the user.
     */
    public static boolean writeFile( ChartingModel chartModel, String filename )
    {   
        try 
        {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = builderFactory.newDocumentBuilder();

            // Create a new Document
            Document document = builder.newDocument();
            
            // Create root element
            Element shapesElement = document.createElement( m_rootElement );            
            document.appendChild( shapesElement );
            
            // Iterate through list of shapes and add them
            Iterator iterator = chartModel.getShapes().iterator();
            
            while ( iterator.hasNext() ) 
            {
               MyShape shape = (MyShape)iterator.next();

               shapesElement.appendChild( shape.getXML( document ) );
            }
            
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();

            transformer.setOutputProperty(OutputKeys.ENCODING, m_encoding);
           
            // create a string from the XML tree
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            transformer.transform( new DOMSource(document), new StreamResult(bos));

            // FileOutputStream creates or truncates the file. It is closed when the gzip stream
            // closes, even if the write fails partway.
            return writeOutputStreamToGZIP(bos,new FileOutputStream(filename)) != null;
     
        } 
        catch (final ParserConfigurationException parserException) 
        {
            parserException.printStackTrace();
        } 
        catch (final TransformerException transformerException) 
        {
            transformerException.printStackTrace();
        }
        catch (final FileNotFoundException fileException) 
        {
            fileException.printStackTrace();
        }
        return false;
    }
 
    private static GZIPOutputStream writeOutputStreamToGZIP(ByteArrayOutputStream bos, OutputStream _out)
    {
        GZIPOutputStream zipOut = null;
        
        try {
            zipOut = new GZIPOutputStream(_out);                  
            
            bos.writeTo(zipOut);
            // close() writes the gzip trailer and also closes _out. Without it, the output lacks
            // its trailer and the reader cannot decompress it.
            zipOut.close();
        }
        catch (final IOException ioe)
        {
            System.out.println("ChartFileWriterPublic: IO Exception: "+ioe);
            // close() may not have been reached, so _out is closed here; null tells of the failure.
            try { _out.close(); } catch (IOException closeException) {}
            zipOut = null;
        }        

        // The returned stream has already been closed; it is null when the write failed.
        return zipOut;        
    }

    private static ZipOutputStream writeOutputStreamToZip(ByteArrayOutputStream bos, OutputStream _out)
    {
        ZipOutputStream zipOut = new ZipOutputStream(_out);
 
        try {
            // The reader's zip path extracts only the first entry, so the data must be in this
            // single entry.
            zipOut.putNextEntry(new ZipEntry("sbpChart"));
            
            bos.writeTo(zipOut);
            
            zipOut.closeEntry();
            zipOut.close();
        }
        catch (final IOException ioe)
        {
            System.out.println("ChartFileWriterPublic: IO Exception: "+ioe);
        }        

        return zipOut;        
    }
}
