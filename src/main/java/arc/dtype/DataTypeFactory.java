package arc.dtype;

import app.asset.BooleanType2;
import arc.mf.client.util.Fuzzy;
import app.asset.ConstantValue;
import app.asset.DataSizeType;
import app.asset.DataType2;
import app.asset.DateType;
import app.asset.DoubleParser;
import app.asset.EnumerationType;
import app.asset.FloatParser;
import app.asset.HierarchicalIdType;
import app.asset.IdentifierType;
import app.asset.IntParser;
import app.asset.ListType;
import app.asset.LongParser;
import app.asset.PasswordMask;
import app.asset.TypeUtils;
import app.asset.UrlType;
import arc.mf.dtype.StringType;

import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Type manager. Holds the registered data types by name and uses them
 * to create values from strings and to turn values into strings.
 */
public class DataTypeFactory
{

    /**
     * Registers a type under its name, replacing any type registered
     * under the same name.
     */
    public static synchronized void register(DataType2 typeInstance)
    {
        // A TreeMap rejects a null name. A later registration under an existing name replaces the
        // earlier one.
        types.put(typeInstance.getName(), typeInstance);
    }

    /**
     * Recreates the value from the provided string value.
     *
     * @param    value                The string value to instantiate the new object from
     * @param    typeName            The name of the registered type that applies
     *                                to the provided value.
     *
     * @return                        The value created by the type,
     *                                or <code>null</code> if no type is registered
     *                                under <code>typeName</code>.
     */
    public static Object parseValue(String value, String typeName)
            throws HierarchicalId.ExNotHierarchicalId, XmlDocType.ExInvalid,
            ParseException
    {
        DataType2 ptm;
        synchronized(DataTypeFactory.class)
        {
            ptm = (DataType2)types.get(typeName);
        }
        // An unknown type name gives null rather than an error. A null result can therefore mean
        // no type or a null value from the type.
        if(ptm == null)
            return null;

        return ptm.toValue(value);
    }

    /**
     * Returns the string representation of the object, or <code>null</code>
     * if the object is null.
     *
     * @param    obj            The object to return the string representation of.
     *
     * @return    The string representation, or <code>null</code>.
     */
    public static String toText(Object obj)
    {
        if(obj == null)
            return null;
        else if(obj instanceof String)
            return (String)obj;

        DataType2 ptm = findTypeFor(obj);
        // Objects without a matching type fall back to toString.
        if(ptm==null)
            return obj.toString();
        try
        {
            return ptm.toText(obj);
        }
        catch(Throwable t)
        {
            // A failing converter yields a marker string, so this method does not throw on
            // conversion.
            return "<convert-to-string-error: " + obj.toString() + ">";
        }
    }

    /**
     * Finds the registered type to use for the given object.
     * <p/>
     * Two tests make up the type match: First, if one of the registered
     * types declares exactly the class of the object, that type
     * is returned. Next, the first of the types whose value class
     * is assignable from the class of the object is returned.
     * <p/>
     * If none of the above returns a match, or the object is <code>null</code>,
     * <code>null</code> is returned.
     *
     * @param type The object whose type is to be matched with a type.
     * @return The corresponding type.
     */
    public static synchronized DataType2 findTypeFor(Object type)
    {
        if(type == null)
            return null;

        Class cl = type.getClass();
        // The map is a TreeMap, so types are visited in name order. Among several assignable types
        // the alphabetically first wins, not the first registered.
        Iterator it = types.values().iterator();

        /*
         * An exact match of the value class comes first.
         */
        while(it.hasNext())
        {
            DataType2 ptm2 = (DataType2)it.next();
            // Types whose value class is null, such as email-address and document, are never
            // chosen here.
            if(ptm2.getValueClass() != null
                    && ptm2.getValueClass().equals(cl))
                return ptm2;
        }

        /*
         * Only then look for a type whose value class is a supertype,
         * so that an exact match is preferred regardless of order.
         */
        it = types.values().iterator();
        while(it.hasNext())
        {
            DataType2 ptm2 = (DataType2)it.next();
            if(ptm2.getValueClass() != null
                    && ptm2.getValueClass().isAssignableFrom(cl))
                return ptm2;
        }

        return null;
    }



    /**
     * Registered types, keyed by type name.
     */
    private static Map types = new TreeMap();


    private static Integer integerPrototype = new Integer(0);
    private static Long longPrototype = new Long(0);
    private static String stringPrototype = new String();

    /**
     * Registers the standard types.
     *
     * @return TRUE
     */
    private static boolean registerDefaults()
    {
        // Registration order matters only for duplicate names, where the later type wins.
        register(new BooleanType2());
        register(new DateType(Fuzzy.MAYBE));
        register(new EnumerationType());
        register(new FloatParser());
        register(new DoubleParser());
        register(new IntParser());
        register(new LongParser());
        register(new TypeUtils());
        register(new XmlDocType());
        register(new EmailAddressType());
        register(new StringType());
        register(new ConstantValue(null));

        register(new ListType());

        register(new HierarchicalIdType());
        register(new PasswordMask());
        register(new IdentifierType());
        register(new UrlType());
        register(DataSizeType.INSTANCE);

        return true;
    }

    /**
     * This must stay below the types field: static initializers run in textual order, and
     * registerDefaults needs the map to exist. The boolean result only makes registration run once
     * at class load.
     */
    private static boolean defaultsRegistered = registerDefaults();

}
