package app.asset;

/**
 * Creates DateDataType instances, either from a definition or with defaults.
 */
class DateDataTypeFactory implements DataTypeFactory2 {

    @Override
    public DataType create(XmlElement attrs) {
        return new DateDataType(attrs);
    }

    @Override
    public DataType create() {
        return new DateDataType(null);
    }
}
