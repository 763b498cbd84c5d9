/*
 * Factory that wraps each style XML element in a StyleEntry for the builder's style list.
 */
package app.asset;

class StyleFactory implements Factory
{

	final FormBuilder	builder;

	StyleFactory(FormBuilder builder)
	{
		this.builder = builder;
	}

	public StyleEntry createStyle(XmlElement xml)
	{
		return new StyleEntry(xml);
	}

	@Override
	public Object create(Object o)
	{
		return createStyle((XmlElement)o);
	}

}
