/*
 * Creates ObjectType data types, either from XML attributes or through the no-argument
 * constructor.
 */
package app.asset;

class ObjectTypeFactory implements DataTypeFactory2 {

	@Override
	public DataType create(XmlElement attrs) {
		return new ObjectType(attrs);
	}

	@Override
	public DataType create() {
		return new ObjectType();
	}

}
