package app.asset;

/**
 * The data type named "object": its values are taken as they are.
 */
class ObjectType extends DataType {

    ObjectType() {
        super("object");
    }

    /**
     * The description holds no settings of this type.
     */
    ObjectType(XmlElement description) {
        this();
    }
}
