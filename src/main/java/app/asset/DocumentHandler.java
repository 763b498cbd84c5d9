package app.asset;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Abstract XML writer. Subclasses supply element start and end, text output and document end, and
 * every overload here reduces to those.
 */
public abstract class DocumentHandler {

  /**
   * Gets the version of XML in use.
   * @return the version.
   */
  public String getVersion () {
    return version;
  }

  /**
   * Sets the version directly.
   * @param version The new version.
   */
  public void setVersion (String version) {
    this.version = version;
  }

  /**
   * Sets the locale used in formatting values to text.
   * @param locale The Locale for data and time formatting.
   */
  public void setLocale (Locale locale) {
    this.locale = locale;
  }

  /**
   * Writes a comment. Does nothing by default.
   * @param content The content of the comment.
   */
  public void writeComment (String content) { }

  /**
   * Serialises an entire tree depth-first into the document.
   * @param node The root of a tree to output. Elements will have their
   * child elements, if any.
   */
  public void writeNode (XmlElement node) {
    writeNode(node, true);
  }

  /**
   * Serialises a node into the document. If 'recursive' is set to true,
   * then entire tree is written, otherwise just the elements beneath the
   * current element will be written.
   * @param node The node to output. If recursive is true, then elements
   * will have their child elements (if any). If recursive is false, then
   * the current element is not written, but child elements are always
   * written.
   */
  public void writeNode (XmlElement node, boolean recursive) {
    // A null node writes nothing.
    if (node == null) return;

    if (recursive) {
      // An element with children writes only its children and never its own value. A leaf goes
      // through writeElement, so its value becomes text.
      if (node.hasChildren()) {
        startElement(node.getQualifiedName(), node.getAttributeArray());
        for (XmlElement child : (List<XmlElement>)node.getChildren()) {
          writeNode(child, true);
        }
        endElement();
      }
      else {
        writeElement(node.getQualifiedName(), node.getAttributeArray(), node.getValue());
      }
    }
    else {
      // The node itself and its attributes are skipped, and each child is written in full.
      for (XmlElement child : (List<XmlElement>)node.getChildren()) {
        writeNode(child, true);
      }
    }
  }

  /**
   * Serialises a node into the document. The element definition is not
   * used by default.
   * @param node The root of a tree to output.
   * @param def The element definition.
   * @param recursive If true, then the node itself is written as well.
   */
  public void writeNode (XmlElement node, ElementDefinition def, boolean recursive) {
    // The element definition is ignored here.
    writeNode(node, recursive);
  }

  /**
   * Serialises a node into the document, formatting attributes and values
   * with the element definition and the validation context.
   * @param node The node to output.
   * @param def The element definition for the node, may be null.
   * @param recursive If true, then the node itself is written with its
   * children, otherwise only its children are written.
   * @param context The validation context used to format the content.
   */
  public void writeNode (
    XmlElement node,
    ElementDefinition def,
    boolean recursive,
    ValidationContext context)
  {
    // The node must be non-null in this form.
    if (recursive) {
      if (node.hasChildren()) {
        startElement(node.getQualifiedName(), node.getAttributeArray(def, context));
        for (final XmlElement child : (List<XmlElement>)node.getChildren()) {
          // Child definitions are looked up by qualified name. When def is null or has no match,
          // the child gets a null definition.
          writeNode(child, (def == null) ? null : def.findChild(child.getQualifiedName()), true, context);
        }
        endElement();
      }
      else {
        // The context receives def, which may be null, when formatting the leaf value.
        writeElement(node.getQualifiedName(), node.getAttributeArray(def, context), context.formatValue(node, def));
      }
    }
    else {
      for (final XmlElement child : (List<XmlElement>)node.getChildren()) {
        // Each child gets its own definition, looked up by qualified name, or null when none matches.
        writeNode(child, (def == null) ? null : def.findChild(child.getQualifiedName()), true, context);
      }
    }
  }

  /**
   * Starts an element with no attributes.
   * @param name The full qualified name.
   */
  public void startElement (String name) {
    // The cast selects the abstract array overload for the null attributes.
    startElement(name, (String[])null);
  }

  /**
   * Starts an element.
   * @param name The full qualified name.
   * @param atts An optional set of attributes.
   */
  abstract public void startElement (String name, String[] atts);

  /**
   * Starts and adds text to an element. 
   * @param name The qualified name of the element.
   * @param atts A set of attributes.
   * @param content The text content.
   */
  public void startTextElement (String name, String[] atts, String content) {
    startElement(name, atts);
    writeEscapedText(content);
  }

  /**
   * Starts, adds text to and ends an element with no attributes. 
   * @param name The qualified name of the element.
   * @param content The text content.
   */
  public void writeElement (String name, String content) {
    writeElement(name, null, content);
  }

  /**
   * Starts, adds text to and ends an element with no attributes. 
   * @param name The qualified name of the element.
   * @param content The content, will be converted to a string using its
   * toString method.
   */
  public void writeElement (String name, Object content) {
    String str;
    // Null content is passed through as a null string. How it is written is up to writeText.
    if (content == null) str = null;
    else str = content.toString();
    writeElement(name, null, str);
  }

  /**
   * Starts, adds text to and ends an element with no attributes. 
   * @param name The qualified name of the element.
   * @param content The content; this is formatted as a date/time value
   * using the document's locale.
   */
  public void writeElement (String name, Date content) {
    // Uses the handler's locale, which stays null until setLocale is called.
    writeElement(name, content, locale);
  }

  /**
   * Starts, adds text to and ends an element with no attributes. 
   * @param name The qualified name of the element.
   * @param content The content; this is formatted as a date/time value.
   * @param locale The locale to use.
   */
  public void writeElement (String name, Date content, Locale locale) {
    String str;
    if (content == null) str = null;
    else str = DateType.formatDate(content, locale);
    writeElement(name, null, str);
  }

  /**
   * Starts, adds text to and ends an element with no attributes. 
   * @param name The qualified name of the element.
   * @param content The text content.
   */
  public void writeElement (String name, boolean content) {
    // Writes the text "true" or "false".
    writeElement(name, String.valueOf(content));
  }

  /**
   * Starts, adds text to and ends an element with no attributes. 
   * @param name The qualified name of the element.
   * @param content The text content.
   */
  public void writeElement (String name, int content) {
    writeElement(name, String.valueOf(content));
  }

  /**
   * Starts, adds text to and ends an element with no attributes. 
   * @param name The qualified name of the element.
   * @param content The text content.
   */
  public void writeElement (String name, Integer content) {
    // A null Integer writes no element at all. A null Object still writes an element with null
    // content.
    if (content == null) return;
    writeElement(name, content.intValue());
  }

  /**
   * Starts, adds text to and ends an element with no attributes. 
   * @param name The qualified name of the element.
   * @param content The text content.
   */
  public void writeElement (String name, long content) {
    writeElement(name, String.valueOf(content));
  }

  /**
   * Starts, adds text to and ends an element with no attributes. 
   * @param name The qualified name of the element.
   * @param content The text content.
   */
  public void writeElement (String name, Long content) {
    // A null Long writes no element at all.
    if (content == null) return;
    writeElement(name, content.longValue());
  }

  /**
   * Starts, adds text to and ends an element. 
   * @param name The qualified name of the element.
   * @param atts A set of attributes.
   * @param content The text content.
   */
  public void writeElement (String name, String[] atts, String content) {
    startTextElement(name, atts, content);
    endElement();
  }

  /**
   * Starts, adds text to and ends an element. 
   * @param name The qualified name of the element.
   * @param atts A set of attributes.
   * @param content The text content.
   */
  public void writeElement (String name, String[] atts, boolean content) {
    writeElement(name, atts, String.valueOf(content));
  }

  /**
   * Starts, adds text to and ends an element. 
   * @param name The qualified name of the element.
   * @param atts A set of attributes.
   * @param content The text content.
   */
  public void writeElement (String name, String[] atts, int content) {
    writeElement(name, atts, String.valueOf(content));
  }

  /**
   * Starts, adds text to and ends an element. 
   * @param name The qualified name of the element.
   * @param atts A set of attributes.
   * @param content The text content.
   */
  public void writeElement (String name, String[] atts, long content) {
    writeElement(name, atts, String.valueOf(content));
  }

  /**
   * Starts and ends an empty element.
   * @param name The full qualified name.
   * @param atts An optional set of attributes.
   */
  public void writeEmptyElement (String name, String[] atts) {
    // No text is written between the start and the end.
    startElement(name, atts);
    endElement();
  }

  //////////////////////////////////////////////////////////
  // The request-writing names: add and the typed adds write one element each, start and push
  // open an element, end and pop close it, and append writes XML text as it is.
  //////////////////////////////////////////////////////////

  public void add (String name, Object value) { writeElement(name, value); }
  public void add (String name, String[] atts, String value) { writeElement(name, atts, value); }
  public void add (String name, String[] atts, boolean value) { writeElement(name, atts, value); }
  public void add (String name, String[] atts, long value) { writeElement(name, atts, value); }
  public void addWithAttributes (String name, String[] atts, String value) { writeElement(name, atts, value); }
  public void addText (String name, String value) { writeElement(name, value); }
  public void addValue (String name, Object value) { writeElement(name, value); }
  public void addBoolean (String name, boolean value) { writeElement(name, value); }
  public void addFlag (String name, boolean value) { writeElement(name, value); }
  public void addLong (String name, long value) { writeElement(name, value); }
  public void addDate (String name, Date value) { writeElement(name, value); }
  public void start (String name) { startElement(name); }
  public void push (String name) { startElement(name); }
  public void push (String name, String[] atts) { startElement(name, atts); }
  public void end () { endElement(); }
  public void pop () { endElement(); }
  public void append (String xml) { writeText(xml); }

  /**
   * Writes escaped text.
   * @param s The string to write.
   */
  public void writeEscapedText (String s) {
    // Passes forAttribute true, so the text gets the attribute-value escaping of writeText.
    writeText(s, true);
  }

  /**
   * Writes text.
   * @param s The string to write.
   * @param forAttribute if true will be escaped appropriately for use in
   * an attribute value.
   */
  abstract public void writeText (String s, boolean forAttribute);

  /**
   * Writes unescaped text.
   * @param s The text to write.
   */
  abstract public void writeText (String s);

  /**
   * Ends the current element.
   */
  abstract public void endElement ();

  /**
   * Ends the current document. This is called by {@link #finish} and
   * doesn't need to be called directly.
   */
  abstract public void endDocument ();

  /**
   * Resets the document state.
   */
  public void reset () {
    // Clears only the overrides. The version and the locale are kept.
    overrides = null;
  }

  /**
   * Finishes the writing of the XML document by ending the document.
   */
  public void finish () {
    endDocument();
  }

  //////////////////////////////////////////////////////////
  // Internationalisation
  //////////////////////////////////////////////////////////

  protected String localize (String name) {
    // An override wins when present. A missing or null override falls back to Messages.translate.
    String result = null;
    if (overrides != null) {
      result = (String)(overrides.get(name));
    }
    if (result == null) {
      result = Messages.translate(name);
    }
    return result;
  }

  /**
   * The version is "1.0" until setVersion changes it.
   */
  private String version = "1.0";
  private Map overrides = null;
  private Locale locale = null;

}
