/*
 * Parses XML text into a root element, with each instance holding its whitespace and comment
 * options and its entity resolver. Parsers and StringBuilders are taken from static pools shared
 * by all instances, and every pool access is synchronized on the class. A parser is taken before
 * each parse and pushed back afterwards, even when the parse fails. Static members also expose a
 * per-thread access-control context and one shared registry map.
 */
package arc.xml;

import app.asset.AccessControl;
import app.asset.EmptyResourceLoader;
import app.asset.ResourceLoader;
import app.asset.XmlElement;
import app.asset.XmlNode;
import app.asset.XmlParseResult;
import app.asset.XmlParser;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;

import lombok.SneakyThrows;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XmlDoc {
	
	private String docType = null;
	private XmlElement root = null;
	
	private boolean preserveWhitespace = false;
	private boolean ignoreComments = false;
	private ResourceLoader entityResolver = EmptyResourceLoader.instance;
	
	/**
	 * The pools have no size limit and hand back the most recently released object first.
	 */
	private static Stack parserPool = new Stack();
	private static Stack builderPool = new Stack();
	private static boolean xml11 = false;

	private static ThreadLocal threadContext = new ThreadLocal();

	private static final Map registry = new HashMap();
	
	public XmlDoc() {
		root = null;
		preserveWhitespace = false;
	}
	
	public boolean isPreserveWhitespace() { return preserveWhitespace; }
	public boolean isIgnoreComments() { return ignoreComments; }
	/**
	 * This also sets ignoreComments to true through setOptions.
	 */
	public void setPreserveWhitespace(boolean on) {
		setOptions(on, true);
	}
	
	public void setOptions(boolean preserve, boolean ignoreComments) {
		preserveWhitespace = preserve;
		this.ignoreComments = ignoreComments;
	}
	
	
	public XmlElement parse(String s) {
		StringReader r = new StringReader(s);
		return parse(r);
	}
	
	/**
	 * SneakyThrows lets the checked exceptions from acquireParser and the parser propagate without
	 * being declared.
	 */
	@SneakyThrows
	public XmlElement parse(Reader r) {
		// Clearing root first means that a failed parse leaves getRoot returning null, while
		// docType keeps its previous value.
		root = null;
		
		// reuse parser
		XmlParser parser = acquireParser();
		try {
			// The document itself and its entity resolver are passed to the parser.
			XmlParseResult ds = parser.parse(r, this, entityResolver);
			root = ds.root();
			docType = ds.docType();
		}
		finally { 
			// Releasing in finally returns the parser to the pool even when parsing throws.
			releaseParser(parser);
		}
		
		return root;
	}
	
	
	public XmlElement getRoot() { return root; }
	
	public String toString() {
		// A document with no root prints as an empty string.
		if (root == null)
			return "";
		return root.toString();
	}
	
	
	private static synchronized XmlParser acquireParser() throws ParserConfigurationException, SAXException {
		XmlParser parser = null;
		if (parserPool.isEmpty())
			parser = new XmlParser();
		else
			parser = (XmlParser) parserPool.pop();
		return parser;
	}
	
	private static synchronized void releaseParser(XmlParser parser) {
		parserPool.push(parser);
	}
	
	
	private static synchronized StringBuilder takeBuilder() {
		if (builderPool.isEmpty())
			return new StringBuilder();
		else
			return (StringBuilder) builderPool.pop();
	}
	
	private static synchronized void recycleBuilder(StringBuilder sb) {
		// The length is reset before pooling, so the next taker gets an empty builder; a caller
		// must stop using a builder once it has released it.
		sb.setLength(0);
		builderPool.push(sb);
	}
	
	
	public static boolean isXml11() { return xml11; }
	
	public static final String getVersion() {
		if (isXml11())
			return "1.1";
		else
			return "1.0";
	}
	
	public static AccessControl currentContext() {
		// Returns null when nothing has been stored for the calling thread.
		return (AccessControl) threadContext.get();
	}
	
	public static StringBuilder acquireBuilder() { return takeBuilder(); }
	public static void releaseBuilder(StringBuilder sb) { recycleBuilder(sb); }
	
	public static Map getRegistry() {
		// Returns the live static map rather than a copy, so every caller sees the same entries.
		return registry;
	}
	
	
	/**
	 * The text could not be parsed as XML.
	 */
	public static class ExParseError extends IOException {

		public ExParseError(String message) {
			super(message);
		}

		public ExParseError(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/**
	 * A path expression is malformed.
	 */
	public static class ExInvalidPathSyntax extends IllegalArgumentException {

		public ExInvalidPathSyntax(String path, String reason) {
			// For path "a/b" and reason "x" the message reads "Invalid path syntax in 'a/b': x".
			super("Invalid path syntax in '" + path + "': " + reason);
		}
	}

	/**
	 * As an AssertionError, this is not caught by catch (Exception).
	 */
	public static class ExReadOnly extends AssertionError {
		
		public ExReadOnly(XmlNode n) {
			super("Attempt to modify read-only XML node: " + n.name());
		}
	}
}
