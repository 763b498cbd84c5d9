package app.asset;

import java.util.HashMap;
import java.util.Map;

/**
 * The data types that parameter descriptions can name, each made by its factory.
 */
public class DataTypes {

    private static final Map<String, DataTypeFactory2> factories = new HashMap<>();

    static {
        factories.put("string", new StringTypeFactory());
        factories.put("date", new DateDataTypeFactory());
        factories.put("object", new ObjectTypeFactory());
    }

    public static boolean isSupported(String typeName) {
        return factories.containsKey(typeName);
    }

    /**
     * The type named typeName, with the settings of the description element.
     */
    public static DataType create(String typeName, XmlElement element) {
        return factories.get(typeName).create(element);
    }
}
