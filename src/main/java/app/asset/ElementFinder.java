/*
 * Visitor that finds an element by path. The first node that matches the path is written into slot
 * 0 of the caller's array, and the traversal stops there.
 */
package app.asset;

class ElementFinder implements NodeVisitor
{

	final String		xpath;
	final XmlElement[]	result;
	final FormBuilder	builder;

	ElementFinder(FormBuilder builder, String xpath, XmlElement[] result)
	{
		this.builder = builder;
		this.xpath = xpath;
		this.result = result;
	}

	// Stores the first matching node and stops the traversal
	@Override
	public boolean visit(XmlNode node)
	{
		if(node.matchesPath(xpath))
		{
			result[0] = (XmlElement)node;
			return false;
		}
		return true;
	}

}
