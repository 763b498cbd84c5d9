/*
 * Describes one parameter of a type descriptor: its name, description and data type, falling back
 * to the default string type when the type is missing or unknown.
 */
package app.asset;

import arc.mf.dtype.StringType;

public class ParameterDescription {
    final TypeDescriptor descriptor;

    private final DataType defaultType;

    private String name;
    private String description;
    private DataType type;

    public ParameterDescription(TypeDescriptor descriptor, XmlElement e) {
        this.descriptor = descriptor;

        defaultType = StringType.DEFAULT;

        name = e.selectText("@name");
        description = e.selectText("description");
        type = parseType(e.findNode("parameter"));
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public DataType getType() {
        return type;
    }

    /**
     * Falls back to the string type at each step: a missing parameter element, an empty type
     * attribute, or a name that DataTypes does not support.
     */
    private DataType parseType(XmlElement element) {
        if (element == null) return defaultType;

        String typeName = element.selectText("@type");
        if (StringUtil.isEmpty(typeName)) return defaultType;

        // Names are matched in lower case, so 'Integer' is looked up as 'integer'.
        typeName = typeName.toLowerCase();
        if (!DataTypes.isSupported(typeName)) return defaultType;
        
        return DataTypes.create(typeName, element);
    }

}
