/*
 * Builds an element tree incrementally with a stack of open elements. startElement attaches a new
 * element to the current one and pushes it, endElement pops it, and text and appended nodes go to
 * whichever element is current. When the stack is empty, the root field is the current element.
 * build returns the root and clears all state so the maker can be reused.
 */
package arc.xml;

import app.asset.AttributeNode;
import app.asset.ElementDefinition;
import app.asset.ValidationContext;
import app.asset.XmlElement;

import java.util.Collection;
import java.util.Stack;

import lombok.SneakyThrows;

public class XmlDocMaker {

	/**
	 * The top of the stack is the element that receives new children and text.
	 */
	private Stack nodeStack = new Stack();
	private XmlElement root = null;
	
	public XmlDocMaker() {
	}
	
	public XmlDocMaker(String rootName) {
		this(new XmlElement(rootName));	
	}
	
	/**
	 * The given root is pushed, so later startElement calls nest under it.
	 */
	public XmlDocMaker(XmlElement root) {
		this.root = root;
		this.nodeStack.push(this.root);
	}
	
	/**
	 * The bottom of the stack is the outermost open element. Once the root field is set, or the
	 * stack is empty, the root field is returned.
	 */
	public XmlElement getRoot() {
		if (root != null || nodeStack.isEmpty())
			return root;
		else
			return (XmlElement) nodeStack.firstElement();
	}
	
	@SuppressWarnings("unchecked")
	public XmlElement startElement(String name, String[] attributes) {
		XmlElement newElement = new XmlElement(name);
		
		if (attributes != null) {
			// Attributes are flat name/value pairs: an odd length throws AssertionError, and pairs
			// with a null value are skipped, so {"id","7","x",null} adds only id.
			for (int i = 0; i < attributes.length; i += 2) {
				String aName = attributes[i];
				if (i + 1 >= attributes.length)
					throw new AssertionError("Missing attribute value for attribute name: " + aName);
				String aValue = attributes[i + 1];
				if (aValue != null)
					newElement.addAttribute(new AttributeNode(aName, aValue));
			}
		}
		
		// After the root's endElement, the stack is empty and currentElement returns root, so a
		// further top-level element becomes a child of the root.
		XmlElement parent = currentElement();
		if (parent != null)
			parent.addChild(newElement);
		
		// Only the first element started on an empty maker with no root becomes the root.
		if (nodeStack.isEmpty() && root == null)
			root = newElement;
	
		nodeStack.push(newElement);
	
		return newElement;
	}
	
	public XmlElement currentElement() {
		if (nodeStack.isEmpty())
			return root;
		else
			return (XmlElement) nodeStack.peek();
	}
	
	public void appendNode(XmlElement nodeToAppend, boolean appendSiblings) {
		appendNode(nodeToAppend, null, appendSiblings, null);
	}
	
	@SneakyThrows
	@SuppressWarnings("unchecked")
	public void appendNode(
			XmlElement nodeToAppend, 
			ElementDefinition ed,
			boolean ignoreNodeName, 
			ValidationContext vc) {
		
		if (nodeToAppend == null)
			return;
		
		XmlElement current = currentElement();
		// Current is null only when there is no root and nothing is open.
		if (current == null)
			throw new XmlDocMaker.ExNoRootNode();
		
		// When ignoreNodeName is true the node itself is added; otherwise only its children are
		// added. In both cases read-only nodes are added as copies.
		if (ignoreNodeName) {
			if (nodeToAppend.isReadOnly())
				current.addChild(nodeToAppend.copy());
			else
				current.addChild(nodeToAppend);
		} else {
			
			// append the node's children rather than the node itself; read-only ones are copied
			Collection<XmlElement> c = nodeToAppend.getChildren();
			if (c != null) {
				for (XmlElement n : c) {
						if (n.isReadOnly())
							current.addChild(n.copy());
						else 
							current.addChild(n);
				}
			}
		}
		
	}
	
	public void setText(String str) {
		// Replaces the current value, whereas appendText concatenates onto it and ignores null.
		currentElement().setValue(str);
	}
	
	public void appendText(String str) {
		if (str != null) {
			XmlElement n = currentElement();
			if (n.getValue() == null)
				n.setValue(str);
			else
				n.setValue(n.getValue() + str);
		}
	}
	
	public XmlElement endElement() {
		// Stack.pop throws EmptyStackException when nothing is open; once the root has been
		// popped, currentElement falls back to the root field.
		return (XmlElement) nodeStack.pop();
	}
	
	public XmlElement build() {
		XmlElement r = getRoot();
		// Resetting after taking the root drops the maker's references, so the returned tree
		// belongs only to the caller.
		reset();
		return r;
	}
	
	public void reset() {
		nodeStack.clear();
		root = null;
	}
	
	
	/**
	 * A node was appended before any root element was started.
	 */
	public static class ExNoRootNode extends IllegalStateException {

		public ExNoRootNode() {
			super("No root node: start an element before appending to the document");
		}
	}
}
