/*
 * Builds an XmlElement tree from SAX events. Each started element gets a frame pushed on a stack
 * and is attached to the enclosing frame's element, or becomes the root when none is open.
 * Character data goes to the top frame, and ending an element pops its frame and finishes it with
 * the document's whitespace and comment settings. setDocument must be called before parsing, since
 * endElement reads the document, and reset clears the document, root and frames for reuse.
 */
package app.asset;

import arc.xml.XmlDoc;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlTreeHandler extends DefaultHandler {

  public XmlTreeHandler () {
    skipLeadingNewline = true;
  }

  public void setDocument (XmlDoc document) {
    this.document = document;
    skipLeadingNewline = true;
  }

  public void setResourceLoader (ResourceLoader resourceLoader) {
    this.resourceLoader = resourceLoader;
  }

  @Override
  public void startDocument () {
    skipLeadingNewline = true;
    expectDecl = true;
    version = null;
    xml11 = false;
  }

  /**
   * Its 15 characters are followed by the version number up to the closing quote.
   */
  private static final char[] XML_DECL_PREFIX = {'<', '?', 'x', 'm', 'l', ' ', 'v', 'e', 'r', 's', 'i', 'o', 'n', '=', '"'};

  private XmlDoc document = null;

  @Override
  public void characters(char[] ch, int start, int length)
      throws SAXException {

    // Handle version string on first call only
    if (expectDecl) {
      // Runs only for the first character call after startDocument and matches from the start of
      // the array. The version is read from index 15 to the next quote, and any version at or
      // after "1.1" in string order is refused unless XmlDoc allows 1.1.
      if (StringUtil.startsWith(ch, XML_DECL_PREFIX)) {
        int end = 15;
        for (int i = 15; i < ch.length; i++) {
          if (ch[i] == '"') break;
          end++;
        }
        String ver = new String(ch, 15, end - 15);
        if (ver.compareTo("1.1") >= 0) {
          if (!XmlDoc.isXml11()) {
            throw new SAXException("Cannot process XML version 1.1 - it needs to be enabled in order to process version 1.1 or later.");
          }
          xml11 = true;
        }
        version = ver;
      }
      expectDecl = false;
    }

    // Only the first character of the first chunk after an end tag or the document start is
    // checked, so for "</b>\nx" the parent gets just "x". After a start tag the flag is already
    // off, so a newline there is kept.
    if (skipLeadingNewline) {
      if (ch[start] == '\n') {
        start += 1;
        length -= 1;
      }
      skipLeadingNewline = false;
    }

    if (length > 0) {
      currentFrame().appendText(ch, start, length);
    }
  }

  @Override
  public void endDocument () { }

  @Override
  public void endElement (String namespaceURI, String localName, String qName) {
    ((ElementFrame)(frames.pop())).finish(xml11, document.isPreserveWhitespace(), document.isIgnoreComments());
    skipLeadingNewline = true;
  }

  @Override
  public void endPrefixMapping (String prefix) { }

  @Override
  public void ignorableWhitespace (char[] ch, int start, int length) { }

  @Override
  public void processingInstruction (String target, String data) { }

  @Override
  public void skippedEntity (String name) { }

  @Override
  public void setDocumentLocator (Locator locator) { }

  @Override
  public void startElement (String url, String localName, String qName, Attributes attrs) {
    skipLeadingNewline = false;

    ElementFrame parentFrame = currentFrame();

    XmlElement node = new XmlElement(qName);

    // Namespace declarations reported since the last element become xmlns or xmlns:prefix
    // attributes placed before the element's own attributes, and the list is then emptied.
    if (prefixMappings != null) {
      for (int i = 0; i < prefixMappings.size(); i++) {
        PrefixMapping entry = (PrefixMapping)(prefixMappings.get(i));
        String prefixName = (entry.prefix == null) ? "xmlns" : "xmlns:" + entry.prefix;
        node.addAttribute(new AttributeNode(prefixName, entry.uri));
      }
      prefixMappings.clear();
    }

    for (int i = 0; i < attrs.getLength(); i++) {
      String name = attrs.getQName(i);
      String value = attrs.getValue(i);
      node.addAttribute(new AttributeNode(name, value));
    }

    // The frame stays open until endElement, so text and child elements in between are added to
    // this node.
    frames.push(new ElementFrame(node));
    if (parentFrame == null) {
      root = node;
    }
    else {
      parentFrame.addChild(node);
    }
  }

  @Override
  public void startPrefixMapping (String prefix, String url) {
    if (prefixMappings == null) {
      prefixMappings = new Vector();
    }
    PrefixMapping prefixMapping = new PrefixMapping();
    // An empty prefix marks the default namespace and is stored as null.
    prefixMapping.prefix = (prefix.length() > 0) ? prefix : null;
    prefixMapping.uri = url;
    prefixMappings.add(prefixMapping);
  }

  @Override
  public InputSource resolveEntity (String publicId, String systemId) throws IOException {
    // Without a loader, or when it returns no stream, an empty source is given so the entity reads
    // as nothing; loader failures are rethrown as IOException.
    if (resourceLoader == null) {
      return emptySource(publicId, systemId);
    }

    try {
      final InputStream stream = resourceLoader.open(publicId, systemId);
      if (stream == null) {
        return emptySource(publicId, systemId);
      }
      else {
        return new InputSource(stream);
      }
    }
    catch (Throwable t) {
      throw new IOException(t);
    }
  }

  private static InputSource emptySource (String publicId, String systemId) {
    final InputSource source = new InputSource(new StringReader(""));
    source.setPublicId(publicId);
    source.setSystemId(systemId);
    return source;
  }

  public XmlElement getRoot () {
    return root;
  }

  public String getVersion () {
    return version;
  }

  public void reset () {
    document = null;
    root = null;
    frames.clear();
  }

  private ElementFrame currentFrame () {
    if (frames.size() == 0) {
      return null;
    }
    return (ElementFrame)frames.peek();
  }

  private XmlElement root = null;
  private Stack frames = new Stack();
  private List prefixMappings = null;
  private boolean skipLeadingNewline = false;
  private boolean expectDecl = false;
  private ResourceLoader resourceLoader = null;
  private String version;
  private boolean xml11 = false;

}
