/*
 * Parses XML text into an element tree through one reusable SAX parser. The constructor builds a
 * namespace-aware parser with the feature switches from the XmlDoc registry and makes itself the
 * error handler, so warnings and errors land in a shared ValidationReport. Each parse points the
 * tree handler at the target document and loader, clears the report, runs the parser, and returns
 * the version and root the handler collected, resetting the handler either way. Parser, report and
 * handler are shared, so calls on one instance must not overlap.
 */
package app.asset;

import arc.xml.XmlDoc;

import java.io.Reader;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class XmlParser implements ErrorHandler {

  private SAXParser parser = null;
  private ValidationReport report = null;
  private XmlTreeHandler handler = null;

  public XmlParser () throws ParserConfigurationException, SAXException {
    final SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    factory.setValidating(false);

    for (final Iterator it = XmlDoc.getRegistry().keySet().iterator(); it.hasNext();) {
      final String feature = (String)it.next();
      factory.setFeature(feature, ((Boolean)(XmlDoc.getRegistry().get(feature))).booleanValue());
    }

    parser = factory.newSAXParser();
    report = new ValidationReport();

    final XMLReader reader = parser.getXMLReader();
    reader.setErrorHandler(this);

    // Turn off validation unless the registry enables it
    final Boolean validation = (Boolean)(XmlDoc.getRegistry().get("http://xml.org/sax/features/validation"));
    // A missing or false registry entry switches the reader's validation off explicitly.
    if (validation == null || !validation.booleanValue()) {
      reader.setFeature("http://xml.org/sax/features/validation", false);
    }
    
    handler = new XmlTreeHandler();
  }

  public XmlParseResult parse (Reader input, XmlDoc doc, ResourceLoader loader) throws XmlDoc.ExParseError {
    final InputSource src = new InputSource(input);
    src.setEncoding("UTF-8");

    try {
      handler.setDocument(doc);
      handler.setResourceLoader(loader);
      report.clear();

      try {
        parser.parse(src, handler);
      }
      catch (Throwable t) {
        // Recorded report messages replace the exception's own text, which is used only when the
        // report has none.
        String message = report.formatMessages();
        if (message == null) {
          message = t.getMessage();
        }
        throw new XmlDoc.ExParseError(message, t);
      }

      return new XmlParseResult(handler.getVersion(), handler.getRoot());
    }
    finally {
      handler.reset();
    }
  }

  // ErrorHandler interface

  @Override
  public void warning (final SAXParseException ex) {
    final String location =
      "line " + ex.getLineNumber() +
      ": column " + ex.getColumnNumber();
    report.addWarning(location, ex.getLocalizedMessage());
  }

  @Override
  public void error (final SAXParseException ex) {
    final String location =
      "line " + ex.getLineNumber() +
      ": column " + ex.getColumnNumber();
    report.addError(location, ex.getLocalizedMessage());
  }

  @Override
  public void fatalError (final SAXParseException ex) {
    final String location =
      "line " + ex.getLineNumber() +
      ": column " + ex.getColumnNumber();
    report.addFatal(location, ex.getLocalizedMessage());
  }

}
