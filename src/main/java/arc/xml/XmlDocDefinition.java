/*
 * Describes a document's structure as one root ElementDefinition: added children go under the
 * root, and rules are checked by validating an element against the root.
 */
package arc.xml;

import app.asset.ElementDefinition;
import app.asset.Marker2;
import app.asset.ValueConstraint;
import app.asset.XmlElement;
import arc.dtype.XmlDocType;

import java.text.ParseException;
import java.util.Collection;
import java.util.List;

/**
 * Represents an XML document hierarchy definition.
 */
public class XmlDocDefinition {

	public static final ValueConstraint NONE = new ValueConstraint(null, -1);
	
	private List children = null;
	
	private ElementDefinition rootNode = null;
	
	private Collection namespaces = null;
	
	private Collection ignoredNodes = null;
	
	private int depth = 1;
	
	private static Marker2 defaultValidator = null;
	
	
	public XmlDocDefinition(String rootNodeName) {
		// The root definition takes the given name, XmlDocType and the description "root node";
		// the no-argument constructor names it "root".
		this.rootNode = new ElementDefinition(rootNodeName, XmlDocType.INSTANCE, "root node", 1, 1);
	}
	

	public XmlDocDefinition() {
		this("root");
	}
	
	/**
	 * Returns its argument so the caller can keep configuring the definition.
	 */
	public ElementDefinition addChild(ElementDefinition ed) {
		this.rootNode.addChild(ed);
		return ed;
	}
	
	
	public void addRule(XmlElement pred) throws XmlDocDefinition.ExInvalidXpath, ParseException {
		// The element's own description is passed as the first argument, and a failed check
		// surfaces as ExInvalidXpath or ParseException.
		rootNode.validate(pred.getDescription(), pred, false, true);
	}
		
	
	/**
	 * An element does not match its definition; the message gives the path and the reason.
	 */
	public static class ExInvalidXpath extends Exception {

		public ExInvalidXpath(String path, String message) {
			// The message has the form "path: message".
			super(path + ": " + message);
		}

		public static ExInvalidXpath create(String path, String message) {
			return new ExInvalidXpath(path, message);
		}
	}
}
