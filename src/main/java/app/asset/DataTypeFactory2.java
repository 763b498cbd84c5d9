package app.asset;

/**
 * Makes a data type, from its description element or with its defaults.
 */
public interface DataTypeFactory2 {

    DataType create(XmlElement attrs);

    DataType create();
}
