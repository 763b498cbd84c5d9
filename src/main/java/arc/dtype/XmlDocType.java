/*
 * Defines the "document" data type, whose values are parsed XmlDoc instances. toValue turns a
 * string, or any object's toString, into a fresh XmlDoc. An existing XmlDoc is passed through, and
 * a parse failure becomes ExInvalid carrying the text and the parser message. isValidName and
 * isValidXml run the same parse test and discard the result. With a null value class,
 * DataTypeFactory.findTypeFor never matches this type.
 */
package arc.dtype;

import app.asset.DataType2;
import arc.xml.XmlDoc;

import java.io.StringReader;

/**
 * XML document-type.
 */
public class XmlDocType extends DataType2
{
    /** Shared instance of this type. */
    public static final XmlDocType INSTANCE = new XmlDocType();


    @Override
    public boolean isValidName(String name)
    {
        try
        {
            // Each check parses into a new document; any Throwable, not only parse errors, yields
            // false.
            XmlDoc doc = new XmlDoc();
            doc.parse(new StringReader(name));
            return true;
        }
        catch(Throwable t)
        {
            return false;
        }
    }

    @Override
    public Object toValue(Object n)
        throws XmlDocType.ExInvalid
    {
        // Null is returned as null rather than reported as invalid.
        if(n==null)
            return null;

        // An already parsed document is returned without being reparsed.
        if(n instanceof XmlDoc)
            return n;

        // Other objects are parsed from their toString text.
        String xml = n.toString();
        try
        {
            XmlDoc doc = new XmlDoc();
            doc.parse(new StringReader(xml));
            return doc;
        }
        catch(Throwable t)
        {
            // Only the failure's localized message is kept; the original throwable is not attached
            // as the cause.
            throw new XmlDocType.ExInvalid
                (xml, t.getLocalizedMessage());
        }
    }

    @Override
    public String getDescription()
    {
        String ret = "XML document fragment";
        return ret;
    }

    @Override
    public String toText(Object v)
    {
        return v.toString();
    }

    @Override
    public boolean isStored()
    {
        return false;
    }

    @Override
    public int getTypeCode()
    {
        return 16;
    }


    /**
     * True if the string can be parsed as an {@link XmlDoc XmlDoc}.
     */
    public boolean isValidXml(String xml)
    {
        try
        {
            // The same test as isValidName.
            XmlDoc doc = new XmlDoc();
            doc.parse(new StringReader(xml));
            return true;
        }
        catch(Throwable t)
        {
            return false;
        }
    }


    /**
     * Indicates the name of this type.
     */
    public static String getTypeName()
    {
        return "document";
    }

    @Override
    public String getName()
    {
        return getTypeName();
    }


    /**
     * Implemented to return <code>null</code>.
     */
    @Override
    public Class getValueClass()
    {
        return null;
    }

    /**
     * The text is not a well-formed XML document.
     */
    public static class ExInvalid extends Exception
    {
        public ExInvalid(String xml, String message)
        {
            // The whole XML text is embedded in the message, so long documents produce long
            // messages.
            super("Invalid XML document '" + xml + "': " + message);
        }
    }
}
