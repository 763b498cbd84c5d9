package app.asset;

import arc.dtype.DataTypeFactory;
import arc.xml.XmlDoc;
import arc.xml.xpath.XPath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import lombok.SneakyThrows;

/**
 * Represents a single XML element within a DOM tree.
 */
public class XmlElement extends XmlNode implements XmlNamed {
	private XmlElement parent;
	private String localName;
	private String qualifiedName;
	
	/**
	 * Optional value. NULL if not set.
	 */
	/*package*/ Object value;
	
	/**
	 * Both lists are created lazily and stay null until the first add, and readers treat null as
	 * empty. An emptied list stays non-null, which changes how containsValue and collectValues
	 * treat the own value.
	 */
	private ArrayList children = null;
	private ArrayList attributes = null;
	
	private boolean dirty; // pending-change flag, false by default
	private boolean readOnly;


/**
 * Construct a new element without a value.
 * @param elementName Element name.
 */
public XmlElement (String elementName) {
	parent = null;
	setName (elementName);
	value = null;
	dirty = false;
}

/**
	Construct a new element with a value.
	@param elementName Element name.
	@param value Element value.
*/
public XmlElement (String elementName, Object value) {
	parent = null;
	setName (elementName);
	this.value = value;
	dirty = false;
}
	
/**
	Returns a deep copy of this element. Values are copied as text.
	@return The element copy, without a parent.
*/
public XmlElement copy() {
	// Values and attribute values are copied as text through getValueString, so typed values and
	// ValueProviders become strings in the copy. The copy has no parent and starts writable.
	XmlElement copy = new XmlElement (getQualifiedName(), getValueString());
	
	if (attributes != null) {
		for (AttributeNode attr : (ArrayList<AttributeNode>)attributes) {
			copy.addAttribute (new AttributeNode (attr.getQualifiedName(), attr.getValueString()));
		}
	}
	
	if (children != null) {
		for (XmlElement child : (ArrayList<XmlElement>)children) {
			copy.addChild (child.copy());
		}
	}
	
	return copy;
}
	
/**
	Removes all content (attributes and child elements); the element
	becomes empty.
*/
public void clearContent() {
	if (children != null)
		children.clear();
	if (attributes != null)
		attributes.clear();
}

/**
	Returns true if this is the root element. The root has no parent.
**/
public boolean isRoot() {
	if (getParent() == null) return true;
	return false;
}

/**
	Returns the parent of this element.
	@return The parent element, or NULL if this is the root.
*/
public XmlElement getParent() {
	return parent;
}

/**
	Return the qualified name of this element, look like this:<br>
		<code>ns:name</code>
	the "ns" part and the colon is optional.
	<p>To retrieve the local portion, use {@link #getLocalName() getLocalName}.</p>
	@return The name of this element.
*/
@Override
public String getQualifiedName() {
	return qualifiedName;
}

/**
	Returns the XPath expression for this element. The XPath expression does not include
	any reference to the parent elements.
**/
public String getStepExpression() {
	// Each attribute becomes an equality predicate on its local name, joined with " and ".
	// Example: item with id=3 and type=x gives item[@id='3' and @type='x'].
	String expr = getQualifiedName();
	if ((attributes != null) && (attributes.size() > 0)) {
		expr += "[";
		for (int i = 0; i < attributes.size(); i++) {
			if (i > 0) expr += " and ";
			AttributeNode attr = (AttributeNode)attributes.get(i);
			String attrValue = attr.getValueString();
			expr += "@" + attr.getLocalName() + "='" + StringUtil.escape(attrValue) + "'";
		}
		expr += "]";
	}
	return expr;
}

/**
	Returns the full XPath for this element, from root to all parents.
**/
@Override
public String getFullPath() {
	return buildPath(null);
}

//--- Support function for building xpath ---
private String buildPath (XmlElement ignoreParent) {
	// The root's step never appears in a path, because the walk stops when the parent is the root.
	// Example: in root/a/b, b yields "a/b" and a yields "a", while the root yields only its own
	// step. The isRoot test runs first, so getParent() is non-null further down. When ignoreParent
	// is reached, the walk stops there and includes that element's step.
	String thisPath = getStepExpression();
	
	// Do not continue; this is either root or the parent is root.
	if (isRoot() || getParent().isRoot()) return thisPath;

	// Stop here if this is the element that must be ignored
	if (this == ignoreParent) return thisPath;

	XmlElement parent = getParent();
	return parent.buildPath(ignoreParent) + "/" + thisPath;
}

/**
	Returns the name of the element, without namespace qualifier.
	<p>To retrieve the qualified name, use {@link #getQualifiedName() getQualifiedName}.</p>
	@return The name of the element.
*/
@Override
public String getLocalName() {
	return localName;
}

/**
	Returns a display friendly name for the element, listing its attributes.
**/
public String getDescription() {
	String dispName = getQualifiedName();
	if ((attributes != null) && (attributes.size() > 0)) {
		dispName += "[";
		for (int i = 0; i < attributes.size(); i++) {
			if (i > 0) dispName += ", ";
			AttributeNode attr = (AttributeNode)attributes.get(i);
			dispName += attr.getLocalName() + "=" + attr.getValueString();
		}
		dispName += "]";
	}
	return dispName;
}

/**
	Returns true if this element has a value assigned to it.
*/
public boolean hasValue() {
	if (value == null) return false;
	return true;
}

/**
	Return the value of this element as text. If no value is assigned to this element "null" will
	be returned. Note that it is possible to return a null value, and one should check if a value
	is actually assigned to the element before calling this method.
	<p>For partial control over the conversion process, use {@link #getValueString(ElementDefinition) getValueString(ElementDefinition)}.</p>
	@return the value, or null.
	@see #getValueString(ElementDefinition)
*/
@Override
public String getValueString() {
	if (value == null) return null;
	else if (value instanceof ValueProvider)
		return  ((ValueProvider)value).getString();
	else
		return DataTypeFactory.toText(value);
}

/**
	Return the value as String. The given format will be used when converting the value to string.
	<p>You can pass null as content format. In this case, the default conversion will be used,
	honoring access controls.
	@param contentFormat The format to use for the conversion. May be NULL.
	@return the value as String or null if undefined.
	@see #getValueString()
*/
public String getValueString (ElementDefinition contentFormat) {
	if (value == null) return null;
	else if (value instanceof ValueProvider)
		return  ((ValueProvider)value).getString();

	// A ValueProvider, handled above, bypasses both masking and the format. Without a format, an
	// access context that reports masking replaces the value with "******".
	if (contentFormat == null) {
		AccessControl ac = XmlDoc.currentContext();
		if (ac == null)
			return DataTypeFactory.toText(value);
		else {
			if (ac.isMasked())
				return "******";
			else
				return DataTypeFactory.toText(value);
		}
	} else {
		// A failing converter falls back to the default conversion, so conversion errors do not
		// propagate.
		try {
			return contentFormat.getType().toText(value);
		} catch (Throwable t) {
			return DataTypeFactory.toText(value);
		}
	}
}

/**
	Return the value as a list of strings, converted using the given format.
	<p>You can pass null as content format. In this case, null is returned.
	@param contentFormat The format to use for the conversion. May be NULL.
	@return the value as strings or null if undefined or if the conversion failed.
	@see #getValueString()
*/
public String[] getValueStrings (ElementDefinition contentFormat) {
	if (value == null) return null;

	// Unlike getValueString(ElementDefinition), there is no default conversion. Without a format, or when
	// conversion fails, the result is null.
	if (contentFormat == null) {
		return null;
	} else {
		try {
			return new String[] { contentFormat.getType().toText(value) };
		} catch (Throwable t) {
			return null;
		}
	}
}

/**
	Determine if this element has pending changes.
	@return true if and only if the element has changed, false otherwise.
*/
public boolean isDirty() {
	return dirty;
};

/**
	Creates a String of the element content and returns it. The string does not include the
	Xml declaration (&lt;?xml .../&gt;). Use formatted output.
	@return the text string of the element.
*/
@Override
public String toString() {
	return toString (true);
}

/**
	Creates a String of the element content and returns it. The string does not include the
	Xml declaration (&lt;?xml .../&gt;).
	@param formatted True to add indenting, extra white space, and CRLF. False to produce minimal size output.
	@return the text string of the element.
*/
public String toString (boolean formatted) {
	return toString ((ElementDefinition)null, formatted);
}

/**
	Creates a String of the element content and returns it. The string does not include the
	XML declaration (&lt;?xml .../&gt;).
	The given format will be used when converting the value to string.
	@param contentFormat The format to use for the conversion. May be NULL.
	@param formatted True to add indenting, extra white space, and CRLF. False to produce minimal size output.
	@return the text string of the element.  Null if an exception was caught.
*/
public String toString (ElementDefinition contentFormat, boolean formatted) {
	return toString (contentFormat, formatted, null);
}

/**
	Creates a String of the element content and returns it. The string does not include the
	XML declaration (&lt;?xml .../&gt;).
	The given format will be used when converting the value to string.
	The given filter will be used to optionally mask values when writing attributes and elements.
	For more flexible control over the output of the XML document, see
	the "XmlWriter" class.
	@param contentFormat The format to use for the conversion. May be NULL.
	@param formatted True to add indenting, extra white space, and CRLF. False to produce minimal size output.
	@param filter The filter to use during output. May be NULL.
	@return the text string of the element.  Null if an exception was caught.
	@see XmlWriter
*/
public String toString (ElementDefinition contentFormat, boolean formatted, ValidationContext filter) {
	// The writer goes back to the pool in finally. The return expression runs getString before
	// finally, so the text is taken before release. Any error is printed and yields null.
	XmlWriter out = WriterPool.acquire();

	try {
		out.write (this, contentFormat, formatted, filter);
		return out.getXml();
	} catch (Throwable t) {
		System.out.println ("XML convert to string error: " + t.getMessage());
		t.printStackTrace();
		return null;
	} finally {
		WriterPool.release (out);
	}
}


/**
	Assigns a new value to this element.
	@param vtext The new value of this element.
 */
public void setValue (String vtext) {
	checkWritable();
	value = vtext;
}

/**
	Assigns a new value to this element.
	@param value The new value of this element.
 */
public void setValue (Object value) {
	checkWritable();
	this.value = value;
}



/**
	Selects a list of element descendant that matches the given XPath expression.
	@param xpath The XPath expression.
	@return The list of elements that match (XmlElement).
*/
public List selectNodes (String xpath) {
	return XPath.parse(xpath).selectNodes (this);
}

/**
	Selects the first XML node based on the given XPath expression.
	If no object match, null is returned.
	@param xpath The XPath expression.
	@return The XmlNode subclass that matches, or null.
*/
public XmlNode selectNode (String xpath) {
	return XPath.parse(xpath).selectSingle (this);
}

/**
	Selects the value of this element that match the XPath expression.
	The retrieved value, if found, will be converted to string. If no value match, null is returned.
	@param xpath The XPath expression.
	@return The string of the XmlElement's value, or null.
*/
public String selectValue (String xpath) {
	XmlNode n = selectNode (xpath);
	if (n == null) return null;

	return n.getValueString();
}

/**
	Returns the value of this element based on the given xpath.
	If no object match, null is returned.
	@param xpath The XPath expression.
	@return The string of the XmlElement's value, or null.
*/
public String getValue (String xpath) {
	return selectValue (xpath);
}

/**
 * The default applies both when no node matches and when the matching node has no value.
 */
public String getValue (String xpath, String defaultValue) {
	String val = selectValue (xpath);
	if (val == null) val = defaultValue;
	return val;
}

/**
	Returns the value of this element as boolean.
	@return The boolean value.
*/
@SneakyThrows
public boolean getBoolean() {
	// SneakyThrows lets the checked Exception escape without a throws clause. The parser's
	// exception is replaced by one naming the element and value, and it is not kept as the cause.
	String value = getValueString();
	try {
		return BooleanType2.parseBoolean (value);
	} catch (Throwable t) {
		throw new Exception ("Element " + this.getLocalName() + " (value=" + value + ") is not a boolean.");
	}
}

/**
	Return the value of the xpath as boolean.
	@return The boolean value.
*/
@SneakyThrows
public boolean getBoolean (String xpath) {
	String value = selectValue(xpath);
	try {
		return BooleanType2.parseBoolean (value);
	} catch (Throwable t) {
		throw new Exception ("XPath " + xpath + " (value=" + value + ") is not a boolean.");
	}
}

/**
	Return the value of the xpath as boolean.
	If no such path exists, the default value is returned.
	@param xpath The XPath to follow.
	@param defaultValue The default value to return if the XPath has no value.
	@return The boolean value.
*/
@SneakyThrows
public boolean getBoolean (String xpath, boolean defaultValue) {
	String value = selectValue(xpath);
	// Only a missing value returns the default here. A present value goes to the parser together
	// with the default.
	if (value == null) return defaultValue;

	try {
		return BooleanType2.parseBoolean (value, defaultValue);
	} catch (Throwable t) {
		throw new Exception ("XPath " + xpath + " (value=" + value + ") is not a boolean.");
	}
}

/**
	Return the value of the xpath as integer.
	@param xpath The XPath to follow.
	@return The int value.
*/
@SneakyThrows
public int getInt (String xpath) {
	String value = selectValue(xpath);
	try {
		return Integer.parseInt(value);
	} catch (Throwable t) {
		throw new Exception ("XPath " + xpath + " (value=" + value + ") is not an integer.");
	}
}

/**
	Return the value of the xpath as integer.
	If no such path exists, the default value is returned.
	@param xpath The XPath to follow.
	@param defaultValue The default value to return if the XPath has no value.
	@return The int value.
*/
@SneakyThrows
public int getInt (String xpath, int defaultValue) {
	String value = selectValue(xpath);
	if (value == null) return defaultValue;

	try {
		return Integer.parseInt(value);
	} catch (Throwable t) {
		throw new Exception ("XPath " + xpath + " (value=" + value + ") is not an integer.");
	}
}

/**
	Return the value of the xpath as integer.
	The string will be parsed using the given radix.
	If no such path exists, the default value is returned.
	@param xpath The XPath to follow.
	@param defaultValue The default value to return if the XPath has no value.
	@param radix The base to use for the string to number conversion.
	@return The int value.
*/
@SneakyThrows
public int getInt (String xpath, int defaultValue, int radix) {
	String value = selectValue(xpath);
	if (value == null) return defaultValue;

	try {
		return IntParser.parse(value, 0, radix);
	} catch (Throwable t) {
		throw new Exception ("XPath " + xpath + " (value=" + value + ") is not an integer (base " + radix + ")");
	}
}

/**
	Returns the value of this element as a long integer.
	@return The long value.
*/
@SneakyThrows
public long getLong() {
	try {
		return Long.parseLong(getValueString());
	} catch (Throwable t) {
		throw new Exception ("Element " + this.getLocalName() + " (value=" + getValueString() + ") is not a long integer.");
	}
}

/**
	Return the value of the xpath as long integer.
	If the value cannot be parsed, an exception is thrown.
	@param xpath The XPath to follow.
	@return The long value.
*/
@SneakyThrows
public long getLong (String xpath) {
	String value = selectValue(xpath);
	try {
		return Long.parseLong(value);
	} catch (Throwable t) {
		throw new Exception ("XPath " + xpath + " (value=" + value + ") is not a long integer.");
	}
}

/**
	Return the value of the xpath as long integer.
	If no such path exists, the default value is returned.
	@param xpath The XPath to follow.
	@param defaultValue The default value to return if the XPath has no value.
	@return The long value.
*/
@SneakyThrows
public Long getLong (String xpath, Long defaultValue) {
	// The Long default may be null. Passing null as the default selects this overload rather than
	// getLong(String, long).
	String value = selectValue(xpath);
	if (value == null) return defaultValue;

	try {
		return Long.parseLong(value);
	} catch (Throwable t) {
		throw new Exception ("XPath " + xpath + " (value=" + value + ") is not a long integer.");
	}
}

/**
	Return the value of the xpath as long integer.
	If no such path exists, the default value is returned.
	@param xpath The XPath to follow.
	@param defaultValue The default value to return if the XPath has no value.
	@return The long value.
*/
@SneakyThrows
public long getLong (String xpath, long defaultValue) {
	String value = selectValue(xpath);
	if (value == null) return defaultValue;

	try {
		return Long.parseLong(value);
	} catch (Throwable t) {
		throw new Exception ("XPath " + xpath + " (value=" + value + ") is not a long integer.");
	}
}

/**
	Return the value of the xpath as long integer.
	The string will be parsed using the given radix.
	If no such path exists, the default value is returned.
	@param xpath The XPath to follow.
	@param defaultValue The default value to return if the XPath has no value.
	@param radix The base to use for the string to number conversion.
	@return The long value.
*/
@SneakyThrows
public long getLong (String xpath, long defaultValue, int radix) {
	String value = selectValue(xpath);
	if (value == null) return defaultValue;

	try {
		return LongParser.parse(value, 0L, radix);
	} catch (Throwable t) {
		throw new Exception ("XPath " + xpath + " (value=" + value + ") is not a long integer (base " + radix + ")");
	}
}

/**
	Return the values of the xpath as long integers.
	If no such path exists, null is returned.
	@param xpath The XPath to follow.
	@return The list of long values.
*/
@SneakyThrows
public List getLongList (String xpath) {
	Collection values = selectValues (xpath);
	if (values == null) return null;

	List longs = new ArrayList (values.size());
	// One unparseable entry aborts the whole list with an exception.
	for (String value : (Collection<String>)values) {
		try {
			longs.add (Long.parseLong(value));
		} catch (Throwable t) {
			throw new Exception ("XPath " + xpath + " (value=" + value + ") is not a long integer.");
		}
	}

	return longs;
}

/**
	Return the value of the xpath as float point.
	If no such path exists, the default value is returned.
	@param xpath The XPath to follow.
	@param defaultValue The default value to return if the XPath has no value.
	@return The float value.
*/
@SneakyThrows
public float getFloat (String xpath, float defaultValue) {
	String value = selectValue(xpath);
	if (value == null) return defaultValue;

	try {
		return Float.parseFloat(value);
	} catch (Throwable t) {
		throw new Exception ("XPath " + xpath + " (value=" + value + ") is not a floating point number.");
	}
}

/**
	Return the value of the this element as a double-precision floating point number.
	@return The double-float value.
*/
@SneakyThrows
public double getDouble() {
	String value = getValueString();
	try {
		return Double.parseDouble(value);
	} catch (Throwable t) {
		throw new Exception ("Element " + this.getLocalName() + " (value=" + value + ") is not a double-precision floating point number.");
	}
}


/**
	Return the value of the xpath as a double-precision floating point number.
	@param xpath The XPath to follow.
	@return The double-float value.
*/
@SneakyThrows
public double getDouble (String xpath) {
	String value = selectValue(xpath);
	try {
		return Double.parseDouble(value);
	} catch (Throwable t) {
		throw new Exception ("XPath " + xpath + " (value=" + value + ") is not a double-precision floating point number.");
	}
}

/**
	Return the value of the xpath as float point.
	If no such path exists, the default value is returned.
	@param xpath The XPath to follow.
	@param defaultValue The default value to return if the XPath has no value.
	@return The double-float value.
*/
@SneakyThrows
public double getDouble (String xpath, double defaultValue) {
	String value = selectValue(xpath);
	if (value == null) return defaultValue;

	try {
		return Double.parseDouble(value);
	} catch (Throwable t) {
		throw new Exception ("XPath " + xpath + " (value=" + value + ") is not a floating point number.");
	}
}

/**
	Return the value of the xpath as a <code>java.util.Date</code> instance.
	The date will be retrieved from the "millisec" attribute of the selected element, if it exists, else the value
	will be parsed as a date.
	If no such path exists, null is returned.
	@param xpath The XPath to follow. May be NULL: in this case, the value of the current element is retrieved.
	@return The date retrieved at the xpath.
*/
public Date getDate (String xpath) {
	return getDate (xpath, (Date)null);
}

/**
	Return the value of the xpath as a <code>java.util.Date</code> instance.
	The date will be retrieved from the "millisec" attribute of the selected element, if it exists, else the value
	will be parsed as a date.
	If no such path exists, the default value is returned.
	@param xpath The XPath to follow. May be NULL: in this case, the value of the current element is retrieved.
	@param defaultValue The default value to return if the XPath has no value.
	@return The date retrieved at the xpath.
*/
public Date getDate (String xpath, Date defaultValue) {
	return getDate (xpath, "millisec", defaultValue);
}

@SneakyThrows
private Date getDate (String xpath, String millisecondsAttribute, Date defaultValue) {
	// A null xpath reads this element's own value. The default is returned whenever there is no
	// value, before the millisec attribute is consulted.
	String value = xpath == null ? getValueString() : selectValue (xpath);
	if (value == null) return defaultValue;

	XmlNode selected = xpath == null ? this : selectNode (xpath);
	AttributeNode millisecAttr = selected instanceof XmlElement ? ((XmlElement)selected).getAttribute (millisecondsAttribute) : null;
	// A malformed attribute value throws NumberFormatException from Long.parseLong outside the
	// try, so it is not wrapped in the date message.
	if (millisecAttr != null) 
		return new Date (Long.parseLong(millisecAttr.getValueString()));

	try {
		return DateParser.parse(value);
	} catch (Throwable t) {
		throw new Exception ("Element " + this.getLocalName() + " (value=" + value + ") is not a recognized date: " + t.getMessage());
	}
}

/**
	Returns the number of node that match the given XPath.
*/
public int countNodes (String xpath) {
	Collection nodes = selectElements(xpath);
	// A null result from selectElements counts as zero.
	if (nodes == null) return 0;
	return nodes.size();
}

/**
	Returns the list of values of all nodes that match the given XPath.
*/
public Collection selectValues (String xpath) {
	return selectValues (xpath, false);
}

private Collection selectValues (String xpath, boolean allocate) {
	return XPath.parse(xpath).selectValues (this, allocate);
}

/**
	Returns a collection of all child elements that have the given name, or null if there are none.
*/
public Collection getChildrenByName (String elementName) {
	if (children == null) return null;

	List nodes = null;
	// A colon in the requested name selects the qualified-name comparison. Both comparisons are
	// case-sensitive, unlike getAttribute and XPath lookups. The result is null, not an empty
	// list, when nothing matches.
	boolean wantPrefix = elementName.indexOf(':') == -1 ? false : true;

	for (int i = 0; i < children.size(); i++) {
		XmlElement elem = (XmlElement)children.get(i);
		if (wantPrefix) {
			if (elem.getQualifiedName().equals(elementName)) {
				if (nodes == null) nodes = new ArrayList();
				nodes.add (elem);
			}
		} else {
			if (elem.getLocalName().equals(elementName)) {
				if (nodes == null) nodes = new ArrayList();
				nodes.add (elem);
			}
		}
	}

	return nodes;
}

/**
	Returns true if the given XPath information matches one or many elements.
	@param xpath The XPath expression to look for.
	@return True if and only if at least one element matches, false otherwise.
*/
public boolean exists (String xpath) {
	if (xpath == null) return false;

	// Any failure while resolving, including a syntax error in the path, is reported as false.
	try {
		XmlElement elem = findElement (xpath, false);
		return elem == null ? false : true;
	} catch (Throwable t) {
		return false;
	}
}


/**
	Selects the first XML element that match the given XPath.
	If no object match, null is returned.
	@param xpath The XPath expression.
	@return The XmlElement matching, or null.
*/
public XmlElement findNode (String xpath) {
	return findElement (xpath, false);
}


// Support functions for XPath calculation
private XmlElement findElement (String xpath, boolean createIfMissing) {
	String path = XPath.trimSlashes (xpath);
	if (path == null) throw new XPath.ExInvalid (xpath, "no element names");

	// find first separator
	String head;
	String tail;

	// Only the first segment is resolved here and the tail is handed to the matched child, so
	// "a/b/c" finds a, then resolves "b/c" below it.
	int nextSep = path.indexOf ('/');
	if (nextSep == -1) {
		head = path;
		tail = null;
	} else {
		head = path.substring (0, nextSep);
		tail = path.substring (nextSep+1);
	}

	// findFirstChild is only reached when the child list exists, because matchChildren reads
	// children.size() without a null check.
	XmlElement elem = null;

	PathSegment pathInfo = parsePath (head);

	// special case for "."
	if (head.equals(".")) {
		// "." stays on this element without consulting children, so "./x" resolves like "x".
		elem = this; // this is the current node
	} else {
		// Look for the first element to continue
		if (children != null)
			elem = findFirstChild (pathInfo);

		// create the node if it does not exists
		if (elem == null && createIfMissing) {
			// A segment with a predicate is never created. With createIfMissing, the lookup
			// therefore ends with null at the first such missing segment. A created element takes
			// the segment name as written, prefix included.
			if (pathInfo.hasPredicate) {
				// this filter cannot be used for creation. Do not create the element
			} else {
				if (children == null) children = new ArrayList(1);
				elem = new XmlElement (pathInfo.name);
				elem.setParent (this);
				children.add (elem);
			}
		}
	}

	if ((elem == null) || (tail == null)) return elem;

	// recursively find the child element
	return elem.findElement (tail, createIfMissing);
}

/**
	Returns true if this element has at least one child, false otherwise.
	<blockquote><pre>
	while (elem.hasChildren()) {
		XmlElement child = elem.getChild (0);
		elem.removeChild (child);
	}
	</pre></blockquote>
*/
public boolean hasChildren() {
	if (getChildCount() == 0) return false;
	return true;
}

/**
	Returns the number of children of this element.
*/
public int getChildCount() {
	if (children == null) return 0;
	return children.size();
}

/**
	Returns a directly accessible list of all children of this element. This method returns NULL
	if this element has no children.
*/
public List getChildList() {
	// This is the live list. It is null until the first child is added and may be empty after
	// clearContent or removals. Changes made through it skip checkWritable and parent updates.
	return children;
}

/**
	Returns the xml element child at the given index. If the index is greater than or equal to
	the number of children, or if this element has no children, an error will be thrown.
	@param n The index (first element if 0, etc.)
	@return The child element.
*/
public XmlElement getChild (int n) {
	// ArrayIndexOutOfBoundsException is a subclass of IndexOutOfBoundsException, which
	// ArrayList.get throws for a bad index. Callers catching the latter therefore handle both
	// cases.
	if (children == null) throw new ArrayIndexOutOfBoundsException (n);
	return (XmlElement)children.get(n);
}

/**
	Selects a list of child or descendant of this element that match the given XPath expression. If
	more than one element match the XPath expression, the list will contain all of them.
	The list of nodes contain references to the actual nodes. When the node is modified, it is also
	updated in the original set.
	@param xpath The XPath expression to use
	@return The list of selected nodes.
	@see #selectFiltered
	@see #selectValues
	@see #findNode
*/
public List selectElements (String xpath) {
	return XPath.parse(xpath).selectNodes (this);
}

/**
	Selects a list of nodes that match the given XPath. The list of selected nodes will be
	filtered using the given filter: only nodes that match the filter will be returned.
	<p>This method returns the same nodes as would <code>selectElements</code> followed by manual
	filtering on the result.
	@param xpath The XPath expression to use
	@param filter The node filter.
	@return The list of selected nodes.
	@see #selectElements
	@see #selectValues
	@see #findNode
	@see Factory
*/
public List selectFiltered (String xpath, Factory filter) {
	// The factory maps each selected element; an element it maps to null is left out.
	List nodes = selectElements (xpath);
	if (nodes == null) return null;
	List result = null;
	for (Object node : nodes) {
		Object item = filter.create (node);
		if (item == null) continue;
		if (result == null) result = new ArrayList (nodes.size());
		result.add (item);
	}
	return result;
}

/**
	Returns true if this element has an attribute with the given name. If attribName contains a
	namespace prefix (i.e. <code>ns:name</code>), then the qualified name must match. Otherwise,
	the local name (without prefix) must match. The comparison ignores case.
*/
public boolean hasAttribute (String attribName) {
	if (attributes == null) return false;
	boolean wantPrefix = attribName.indexOf(':') == -1 ? false : true;

	// The first match wins, and names compare ignoring case.
	for (AttributeNode attr : (ArrayList<AttributeNode>)attributes) {
		if (wantPrefix) {
			if (attr.getQualifiedName().equalsIgnoreCase(attribName))
				return true;
		} else {
			if (attr.getLocalName().equalsIgnoreCase(attribName))
				return true;
		}
	}

	return false;
}

/**
	Returns the attribute with the given name. If attribName contains a namespace
	prefix (i.e. <code>ns:name</code>), then the qualified name must match. Otherwise,
	the local name (without prefix) must match. The comparison ignores case.
	@return The attribute, or null if no such attribute as found.
*/
public AttributeNode getAttribute (String attribName) {
	if (attributes == null) return null;
	boolean wantPrefix = attribName.indexOf(':') == -1 ? false : true;

	for (AttributeNode attr : (ArrayList<AttributeNode>)attributes) {
		if (wantPrefix) {
			if (attr.getQualifiedName().equalsIgnoreCase(attribName))
				return attr;
		} else {
			if (attr.getLocalName().equalsIgnoreCase(attribName))
				return attr;
		}
	}

	return null;
}

/**
	Returns the value of the attribute with the given name. If attribName contains a namespace
	prefix (i.e. <code>ns:name</code>), then the qualified name must match. Otherwise,
	the local name (without prefix) must match.
	@return The attribute value, or null if no such attribute as found.
*/
public String getAttributeValue (String attribName) {
	AttributeNode attr = getAttribute (attribName);
	if (attr == null) return null;
	return attr.getValueString();
}

/**
	Returns true if this element has at least one attribute, false otherwise.
*/
public boolean hasAttributes() {
	if (getAttributeCount() == 0) return false;
	return true;
}

/**
	Returns the number of (direct) attributes this element has.
*/
public int getAttributeCount() {
	if (attributes == null) return 0;
	return attributes.size();
}

/**
	Returns a direct access list of all attributes of this element. From this list, it
	is possible to modify existing attributes. Use the remove/add attribute methods to
	change the list structure itself.
*/
public List getAttributeList() {
	// This is the live list, null until the first attribute is added. Structural changes made
	// through it skip checkWritable and owner updates.
	return attributes;
}

/**
	Returns a list of attribute names and values. The array holds two entries per attribute.
	If this item has no attribute, null is returned.
	@return A string array containing pairs of <i>attr-name</i>, <i>attr-value</i>. The names are retrieved using
	{@link AttributeNode#getQualifiedName() getQualifiedName()}.
*/
public String[] getAttributeArray() {
	if (getAttributeCount() == 0) return null;

	// The array has two slots per attribute, name then value. Example: id=3 and type=x give {"id",
	// "3", "type", "x"}.
	String[] pairs = new String[attributes.size() * 2];
	int i = 0;
	for (int x = 0; x < attributes.size(); x++) {
		AttributeNode attr = (AttributeNode)attributes.get(x);
		pairs[i++] = attr.getQualifiedName();
		pairs[i++] = attr.getValueString();
	}

	return pairs;
}

/**
	Returns a list of attribute names and values. The array holds two entries per attribute.
	If this item has no attribute, null is returned.
	Each attribute value will be formatted according to its {@link AttributeDef format}, and
	filtered using the provided {@link ValidationContext filter}.
	Note that even if a format is given, an attribute value will be returned as raw string if the
	associated attribute definition cannot be found in the format.
	If an error occurs while filtering a value, the raw value is kept and
	<em>NO ERROR IS THROWN.</em>
	@param format The xml format to use when writing the value. May be null.
	@param filter The value filter to apply on attributes. May be null.
	@return A string array containing pairs of <i>attr-name</i>, <i>attr-value</i>. The names are retrieved using
	{@link AttributeNode#getQualifiedName() getQualifiedName()}.
*/
public String[] getAttributeArray (ElementDefinition format, ValidationContext filter) {
	if (getAttributeCount() == 0) return null;

	String[] pairs = new String[attributes.size() * 2];
	int i = 0;
	for (int x = 0; x < attributes.size(); x++) {
		AttributeNode attr = (AttributeNode)attributes.get(x);
		pairs[i++] = attr.getQualifiedName();
		String value = attr.getValueString();
		// Formatting needs a format, a filter, and an attribute definition for the qualified name;
		// the definition's type then writes the value. Otherwise the raw value string is kept.
		if ((format != null) && (filter != null)) {
			AttributeDef attrdef = format.getAttribute (attr.getQualifiedName());
			if (attrdef != null) {
				try {
					value = attrdef.getType().toText (attrdef.parseValue (value));
				} catch (Throwable t) {
					// ignore. if an exception occurs, just keep the raw attribute value
				}
			}
		}
		pairs[i++] = value;
	}

	return pairs;
}

/**
	Add the given child to this element. The child's parent element will be reset to this
	element.
*/
public void addChild (XmlElement newChild) {
	// This check comes before the null test, so a read-only element throws even for a null
	// argument. The child is not removed from a former parent's list. If it had one, it then sits
	// in both lists with its parent pointing here.
	checkWritable();
	if (newChild == null) return;

	if (children == null) children = new ArrayList (4);
	children.add (newChild);
	newChild.setParent (this);
}

/**
	Adds all elements in the given list to the children of this element.
*/
public void addChildren (Collection newChildren) {
	checkWritable();
	if (newChildren == null) return;

	// The list is sized to the incoming collection only when it did not exist yet. Null entries
	// are skipped.
	if (children == null) children = new ArrayList (newChildren.size());
	for (XmlElement elem : (Collection<XmlElement>)newChildren) {
		if (elem != null) {
			elem.setParent (this);
			children.add (elem);
		}
	}
}

/**
	Adds all of the children of the given element to this element.
*/
public void addChildren (XmlElement container) {
	checkWritable();
	if (container == null) return;

	// Each child is attached through addChild and also stays in the container's list.
	Collection elems = container.getChildList();
	if (elems == null) return;

	for (XmlElement elem : (Collection<XmlElement>)elems)
		addChild (elem);
}

/**
  Adds a new attribute to this element.
  @param newAttr The attribute to be added.
  @throws IllegalArgumentException if an attribute with the same name already exists.
*/
public void addAttribute (AttributeNode newAttr) {
	checkWritable();
	// A newly created list cannot hold a clash, so the duplicate test only runs on an existing
	// list. The test goes through getAttribute, so "ID" and "id" count as the same name.
	if (attributes == null)
		attributes = new ArrayList (2);
	else if (getAttribute (newAttr.getQualifiedName()) != null)
		throw new IllegalArgumentException ("Attribute " + newAttr.getLocalName() + " has already been added to the element " + getLocalName());
	attributes.add (newAttr);
	newAttr.setOwner (this);
}

/**
	Removes the given attribute from this element.
*/
public void removeAttribute (AttributeNode attr) {
	checkWritable();
	if (attributes == null) return;

	for (Iterator it = attributes.iterator(); it.hasNext();) {
		AttributeNode item = (AttributeNode)it.next();
		// Only the first attribute equal to the argument is removed and has its owner cleared.
		// Without a match, nothing changes.
		if (attr.equals (item)) {
			it.remove();
			item.setOwner((XmlElement)null);
			return;
		}
	}
}

/**
	Removes the first child element whose name and attributes match the given element.
	<p>If no such element can be found, the document is not modified.</p>
	@return true if a child was removed.
*/
public boolean removeChild (XmlElement child) {
	checkWritable();
	if (children == null) return false;

	for (Iterator it = children.iterator(); it.hasNext();) {
		XmlElement elem = (XmlElement)it.next();
		// The match is by name and attributes, not identity. The first child that looks like the
		// argument is removed, even if it is another instance with a different value or different
		// children.
		if (child.matchesNameAndAttributes (elem)) {
			it.remove();
			elem.setParent ((XmlElement)null);
			return true;
		}
	}

	return false;
}

/**
	Compares the given object with this element using {@link #equalsElement(XmlElement)}.
	An object that is not an <code>XmlElement</code> is never equal.
*/
@Override
public boolean equals (Object obj) {
	// Delegates to the non-lenient comparison.
	if (!(obj instanceof XmlElement)) return false;
	return equalsElement ((XmlElement)obj);
}

@Override
public int hashCode() {
	int h = getAttributeCount();
	String name = getQualifiedName();
	if (name != null)
		for (int i = 0; i < name.length(); i++)
			h = 31 * h + Character.toLowerCase (Character.toUpperCase (name.charAt(i)));
	return h;
}

/**
	Returns true if the name, content and attributes of the given element are considered equal to those
	of this element. The attributes of child elements are compared in order.
	@param elem The element with which to compare the current element.
*/
public boolean equalsElement (XmlElement elem) {
	return equalsElement (elem, false);
}

/**
	Returns true if the name, content and attributes of the given element are considered equal to those
	of this element.
	@param elem The element with which to compare the current element.
	@param lenient True to treat an element without children as matching whatever children the other element has.
*/
public boolean equalsElement (XmlElement elem, boolean lenient) {
	if (!matchesNameAndAttributes (elem)) return false;
	if (!StringUtil.equalsNullSafe(getValueString(), elem.getValueString())) return false;
	return contentEquals (elem, lenient, true);
}

public boolean matchesNameAndAttributes (XmlElement elem) {
	// Names compare ignoring case. The attribute count includes merge-control, but its value is
	// never compared. Other attributes are looked up by local name, so their order does not matter
	// here. removeChild, mergeFrom and equalsElement all rely on this test.
	if (!this.getQualifiedName().equalsIgnoreCase(elem.getQualifiedName()))
		return false;

	// Must have the same number of attributes
	if (getAttributeCount() != elem.getAttributeCount())
		return false;

	// Attributes must match in name and value, except merge-control
	List attributes = elem.getAttributeList();
	if (attributes != null) {
		Iterator ai = attributes.iterator();
		while (ai.hasNext()) {
			AttributeNode ele_attr = (AttributeNode)ai.next();
			if (!ele_attr.getLocalName().equalsIgnoreCase("merge-control")) {
				AttributeNode this_attr = this.getAttribute(ele_attr.getLocalName());

				if (this_attr == null)
					return false;
				else {
					// attributes match, now compare values
					if (!StringUtil.equalsNullSafe(ele_attr.getValueString(), this_attr.getValueString()))
						return false;
				}
			}
		}
	}

	return true;
}

private boolean contentEquals (XmlElement other, boolean lenient, boolean compareAttributes) {
	int thisCount = getChildCount();
	int otherCount = other.getChildCount();

	// Without children of our own, match if lenient or if the other has none either
	if (thisCount == 0) {
		// With lenient, an element without children matches whatever children the other has. Since
		// lenient is passed down, this applies at every level.
		if (lenient) return true;
		if (otherCount == 0) return true;
		return false;
	}

	// Check number of children
	if (otherCount == 0) return false;
	if (thisCount != otherCount) return false;

	// Now we know we will iterate on children, and that
	// both elements have same children count.
	List thisChildren = getChildList();
	List otherChildren = other.getChildList();

	// Child names and attributes must match
	if ((thisChildren != null) && (otherChildren != null)) {
		for (int i = 0; i < thisChildren.size(); i++) {
			XmlElement thisChild = (XmlElement)thisChildren.get(i);
			XmlElement otherChild = (XmlElement)otherChildren.get(i);

			if (!thisChild.hasName(otherChild.getQualifiedName())) return false;

			// Child attributes are compared position by position, so the same attributes in
			// another order make the children unequal. This differs from matchesNameAndAttributes.
			if (compareAttributes) {
				List thisChildAttributes = thisChild.getAttributeList();
				List otherChildAttributes = otherChild.getAttributeList();

				if (thisChild.getAttributeList() == null) {
					if (otherChild.getAttributeList() != null) return false;
				} else {
					if (otherChild.getAttributeList() == null) return false;
					if (thisChildAttributes.size() != otherChildAttributes.size()) return false;

					for (int x = 0; x < thisChildAttributes.size(); x++) {
						if (!((AttributeNode)thisChildAttributes.get(x)).equals(otherChildAttributes.get(x))) return false;
					}
				}
			}

			// Make sure to call this method only *after* we're sure
			// they have the same name, otherwise the comparison is puzzling.
			if (!StringUtil.equalsNullSafe(thisChild.getValueString(), otherChild.getValueString())) return false;

			if (!thisChild.contentEquals (otherChild, lenient, true))
				return false;
		}
	}

	return true;
}

/**
	Merges the content of the given element into this element using
	a default merge strategy: replace.
	@param element The element to merge into the current one.
*/
public void mergeFrom (XmlElement element) {
	checkWritable();
	if (element == null) return;
	// The value is always overwritten, even with null when the source element has no value.
	setValue (element.getValueString());

	// If no children in the element to merge, there is nothing else to do
	if (element.getChildList() == null) return;

	// If we don't have any child, just include the element now
	if (getChildList() == null) {
		// Source children are attached as they are, not copied. Their parent now points here,
		// while they also stay in the source's list.
		for (XmlElement child : (java.util.List<XmlElement>)element.getChildList())
			addChild (child);
		return;
	}

	// Keep a list of each child element that has already been merged, if any.
	// We need it to keep track of this in case there are elements with duplicate
	// name and attributes.
	Vector merged = new Vector (getChildList());

	// Iterate on each child element of the input element
	for (XmlElement child : (java.util.List<XmlElement>)element.getChildList()) {
		// Merge targets come from the snapshot of this element's children taken before the loop.
		// Children appended by this loop are therefore never candidates, and a slot set to null is
		// skipped, so two source children never merge into the same target. Example: this has [a,
		// a] and the source has [a, a, a], all with equal names and attributes and no
		// merge-control. The first two merge into the existing ones and the third is appended.
		boolean alreadyMerged = false;

		// Only consider replacing if the merge mode is set to replace (1)
		if ((child.getMergeMode() == 1)) {
			// Find the first not yet merged child with the same name and attributes,
			// and merge into it.
			for (int i = 0; i < merged.size(); i++) {
				XmlElement mchild = (XmlElement)merged.get(i);

				if ((mchild != null) && (mchild.matchesNameAndAttributes(child))) {
					// Merging recurses with the same rules one level down, and the break keeps one
					// source child from merging into more than one target.
					mchild.mergeFrom (child);
					alreadyMerged = true;

					// Mark mchild as processed to remember to not process it in a second round.
					merged.set (i, null);

					// mchild may have many more children -> they must *not* be included again.
					break;
				}
			}
		}

		// If the element hasn't been merged with anything, just add it new
		if (!alreadyMerged)
			addChild (child);
	}
}

/**
	Returns how this element must behave during a merge process, using the
	<code>merge-control</code> xml attribute.
	@return 2 (add) if the attribute is "add", else 1 (replace).
*/
public int getMergeMode() {
	// Any merge-control value other than "add", compared ignoring case, means replace (1).
	int mode = 1; // replace
	AttributeNode mmode = getAttribute ("merge-control");
	if (mmode != null) {
		if (mmode.getValueString().equalsIgnoreCase("add")) mode = 2; // add
	}
	return mode;
}

/**
	Removes the merge-control attribute from this element and all of its children.
*/
public void removeMergeControl() {
	// This recurses through all descendants, and each level checks its own writability.
	checkWritable();
	AttributeNode mmode = getAttribute ("merge-control");
	if (mmode != null) removeAttribute (mmode);

	if (getChildList() != null) {
		Iterator ci = getChildList().iterator();
		while (ci.hasNext()) {
			XmlElement elem = (XmlElement)ci.next();
			elem.removeMergeControl();
		}
	}
}

/**
 * The visit is pre-order: the element, then its attributes, then its children. A false from any
 * visit stops the whole traversal and is returned up through every level.
 */
public boolean accept (NodeVisitor v) {
	if (!v.visit (this)) return false;

	// Recursively visit all attributes
	if (attributes != null) {
		for (int i = 0; i < attributes.size(); i++) {
			if (!((AttributeNode)attributes.get(i)).accept(v)) return false;
		}
	}

	// Recursively visit all child elements
	if (children != null) {
		for (int i = 0; i < children.size(); i++) {
			if (!((XmlElement)children.get(i)).accept(v)) return false;
		}
	}

	return true;
}

public void setName (String name) {
	// Renaming a read-only element throws. The constructors call this method on a fresh element,
	// where readOnly is still false.
	checkWritable();

	if (name == null) {
		localName = null;
		qualifiedName = null;
	} else {
		int sep = name.indexOf(':');
		if (sep == -1) {
			localName = name;
			qualifiedName = name;
		} else {
			// Everything after the first colon is the local name, so "ns:item" gives "item" and
			// "a:b:c" gives "b:c". The qualified name is always the full string.
			localName = name.substring (sep+1);
			qualifiedName = name; 
		}
	}
}

@SneakyThrows
private static PathSegment parsePath (String pathExpr) {
	PathSegment seg = new PathSegment();
	seg.name = pathExpr;

	// Is the next part just a filter like [0] or [@attr='value']?
	int open = seg.name.indexOf("[");

	if (open != -1) {
		seg.hasPredicate = true;

		// Extract the filter part and the name part
		if (!seg.name.endsWith("]")) throw new XmlDoc.ExInvalidPathSyntax (pathExpr, "missing closing ]");
		String filter = seg.name.substring (open+1, seg.name.length()-1);
		// The name keeps only the text before the first "[", so "item[@id='3']" yields the name
		// "item". hasPrefix is decided after this cut, so a colon inside the brackets does not
		// make the name prefixed.
		seg.name = seg.name.substring(0, open);

		// Interpret the type of filter
		if (filter.startsWith("@")) {
			parseAttributePredicate (seg, filter.substring(1));
		} else {
			boolean isDigit = true;
			for (int i = 0; i < filter.length(); i++)
				if (!Character.isDigit (filter.charAt(i))) { isDigit = false; break; }

			if (isDigit) {
				// A filter made only of digits becomes a positional index. Any other filter
				// without a leading @ is read as a child-value predicate, such as child='v' or
				// .='v'.
				seg.index = Integer.parseInt (filter);
			} else {
				// Process xpath as an element value predicate
				parseAttributePredicate (seg, filter);
				// The predicate parser stores the left side in attributeName. It is moved to
				// childName so that matchChildren tests child element values instead of
				// attributes.
				seg.childName = seg.attributeName;
				seg.attributeName = null;
			}
		}
	}
	
	// does the name contain a colon?
	if (seg.name.indexOf(':') != -1) seg.hasPrefix = true;
	
	return seg;
}

private static void parseAttributePredicate (PathSegment seg, String predicate)throws XmlDoc.ExInvalidPathSyntax {
	int equalityMark = predicate.indexOf('=');
	if (equalityMark == -1) throw new XmlDoc.ExInvalidPathSyntax (predicate, "missing equality (=). Expected name='value'");
	// The split is at the first "=", so the quoted value may contain "=" but the name may not. A
	// value that does not start and end with an apostrophe raises ExInvalidPathSyntax.
	seg.attributeName = predicate.substring(0, equalityMark);
	seg.attributeValue = predicate.substring(equalityMark+1);

	// AttributeValue must be between apostrophes
	if (!seg.attributeValue.startsWith("'") || !seg.attributeValue.endsWith("'"))
		throw new XmlDoc.ExInvalidPathSyntax (predicate, "value is not quoted. Expected name='value'");

	// Remove apostrophes from attribute value
	if (seg.attributeValue.length() >= 2) seg.attributeValue = seg.attributeValue.substring(1, seg.attributeValue.length()-1);
}

// Finds the first child element that match the given name. If no object can be found, null is returned.
private XmlElement findFirstChild (PathSegment pathInfo) {
	// Search for specified element
	List found = matchChildren (pathInfo, 1);
	if (found == null) return null;

	return (XmlElement)found.get(0);
}

private List matchChildren (PathSegment pathInfo, int countToMatch) {
	// Positional match without an element name
	if (pathInfo.name == null && pathInfo.index != -1) {
		// Verify if the index exists
		if (pathInfo.index < children.size()) {
			List found = new ArrayList(1);
			found.add(children.get(pathInfo.index));
			return found;
		} else {
			return null;
		}
	}

	// We'll need to create a list of found elements in case we hit an element of duplicate
	// name and attributes
	List found = null;

	int positionCount = 0;
	for (int i = 0; i < children.size(); i++) {
		XmlElement child = (XmlElement)children.get (i);

		// A prefixed name must match the qualified name, otherwise the local name must match.
		if (pathInfo.hasPrefix) {
			// Names match ignoring case here, unlike in getChildrenByName. The attribute and
			// element value comparisons below are case-sensitive.
			if (!child.getQualifiedName().equalsIgnoreCase(pathInfo.name)) {
				continue;
			}
		} else {
			if (!child.getLocalName().equalsIgnoreCase(pathInfo.name)) {
				continue;
			}
		}

		boolean isMatch = false;

		if (pathInfo.attributeName != null) {
			// Check if the child has an attribute by that name
			AttributeNode attr = child.getAttribute (pathInfo.attributeName);
			if (attr != null) {
				if ((pathInfo.attributeValue == null) || (attr.getValueString().equals(pathInfo.attributeValue)))
					isMatch = true;
			}
		} else if (pathInfo.childName != null) {
			// Check the child element value against the predicate
			
			// "." stands for the node being tested itself
			if (pathInfo.childName.equals(".")) {
				if (pathInfo.attributeValue == null) {
					isMatch = true;
				} else if ((child.getValueString() != null) && (child.getValueString().equals(pathInfo.attributeValue))) {
					isMatch = true;
				}
			} else {
				List childList = child.getChildList();
				if (childList != null) {
					// Search for every child
					for (int j = 0; j < childList.size(); j++) {
						// Grandchildren are matched by local name only, ignoring case and prefix.
						// The first one that passes the value test is enough.
						XmlElement currentChild = (XmlElement)childList.get (j);
						// If the child's name doesn't match, don't bother about it
						if (currentChild.getLocalName().equalsIgnoreCase(pathInfo.childName)) {
							if (pathInfo.attributeValue == null) {
								isMatch = true;
								break;
							} else if ((currentChild.getValueString() != null) && (currentChild.getValueString().equals(pathInfo.attributeValue)))	{
								isMatch = true;
								break;
							}
						}
					}
				}
			}
		} else if (pathInfo.index != -1) {
			// Index predicates are zero-based and count only children whose name matched. So
			// "item[1]" selects the second item child, not the second child overall.
			if (pathInfo.index == positionCount++) isMatch = true;
		} else {
			isMatch = true;
		}

		if (isMatch) {
			// Init the list of found objects
			if (found == null) {
				// For up to 16 expected matches the list is sized exactly, and larger counts use
				// the default capacity. The scan stops once countToMatch children are found, and
				// null, not an empty list, is returned when nothing matches.
				if (countToMatch <= 16) {
					found = new ArrayList(countToMatch);
				} else {
					found = new ArrayList();
				}
			}

			found.add(child);
			if (found.size() >= countToMatch) break;
		}
	}
	return found;
}

private void setParent (XmlElement elem) {
	// The check is on the element being re-parented. A read-only element therefore cannot be
	// attached to a parent or detached from one.
	checkWritable();
	parent = elem;
}
public boolean isReadOnly() {
	return readOnly;
}
private void checkWritable() {
	if (readOnly) throw new XmlDoc.ExReadOnly (this);
}

@Override
public boolean containsValue (Object value) {
	// The element's own value counts only when its child list was never created. After
	// clearContent the list is empty but not null, so the own value is then ignored.
	if ((children == null) && (ObjectUtil.equal (value, this.value)))
			return true;

	if (attributes != null) {
		for (AttributeNode attr : (ArrayList<AttributeNode>)attributes) {
			if (ObjectUtil.equal (value, attr.getValueObject())) return true;
		}
	}
	if (children != null) {
		for (XmlElement e : (ArrayList<XmlElement>)children) {
			if (e.containsValue(value))
				return true;
		}
	}

	return false;
}

/**
	Returns a collection of all values contained in the element, its children and attributes.
	@return A collection of values, or null if there are none.
*/
@Override
public Collection getValues() {
	return collectValues (null);
}

/**
 * The collection is created on the first non-null value, so callers must keep the returned
 * reference.
 */
private static Collection appendValue (Collection uniqueValues, Object value) {
	if (value != null) {
		if (uniqueValues == null) uniqueValues = new ArrayList();
		uniqueValues.add (value);
	}
	return uniqueValues;
}

private Collection collectValues (Collection uniqueValues) {
	// As in containsValue, the own value is taken only when the child list is null. Order is own
	// value, then attributes, then children depth-first. Null values are skipped, duplicates are
	// kept, and null is returned when nothing is found.
	if (children == null)
		uniqueValues = appendValue (uniqueValues, this.value);

	if (attributes != null) {
		for (AttributeNode attr : (ArrayList<AttributeNode>)attributes) {
			uniqueValues = appendValue (uniqueValues, attr.value);
		}
	}
	if (children != null) {
		for (XmlElement e : (ArrayList<XmlElement>)children) {
			uniqueValues = e.collectValues(uniqueValues);
		}
	}

	return uniqueValues;
}

//--- The names the callers use for the members above ---

public String selectText (String xpath) { return selectValue (xpath); }
public String stringValue (String xpath) { return selectValue (xpath); }
public String getText (String xpath) { return getValue (xpath); }
public String value () { return getValue(); }
public String value (String xpath) { return getValue (xpath); }
public String getTextOrDefault (String xpath, String defaultValue) { return getValue (xpath, defaultValue); }
public XmlElement element (String xpath) { return findNode (xpath); }
public List findAll (String xpath) { return selectElements (xpath); }
public List getChildren() { return getChildList(); }
public boolean getBooleanAt (String xpath) { return getBoolean (xpath); }
public boolean booleanValue (String xpath) { return getBoolean (xpath); }
public boolean getBooleanOrDefault (String xpath, boolean defaultValue) { return getBoolean (xpath, defaultValue); }
public int getIntAt (String xpath) { return getInt (xpath); }
public int intValue (String xpath) { return getInt (xpath); }
public int getIntOrDefault (String xpath, int defaultValue) { return getInt (xpath, defaultValue); }
public long getLongAt (String xpath) { return getLong (xpath); }
public long longValue (String xpath) { return getLong (xpath); }
public long getLongOrDefault (String xpath, long defaultValue) { return getLong (xpath, defaultValue); }
public Long getLongOrDefault (String xpath, Long defaultValue) { return getLong (xpath, defaultValue); }
public long getLongOrDefault (String xpath, long defaultValue, int radix) { return getLong (xpath, defaultValue, radix); }
public double getDoubleAt (String xpath) { return getDouble (xpath); }
public double getDoubleOrDefault (String xpath, double defaultValue) { return getDouble (xpath, defaultValue); }
public Date dateValue (String xpath) { return getDate (xpath); }
public Date getDateOrDefault (String xpath, Date defaultValue) { return getDate (xpath, defaultValue); }
public void setObjectValue (Object value) { setValue (value); }
public String toXml (boolean formatted) { return toString (formatted); }

/**
 * One step of a path as findElement reads it: a name with an optional [n], [@attr='v'] or
 * [child='v'] predicate.
 */
private static class PathSegment {
	String name;
	boolean hasPrefix;
	boolean hasPredicate;
	int index = -1;
	String attributeName;
	String attributeValue;
	String childName;
}

}
