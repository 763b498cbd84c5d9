/*
 * Creates StringType data types, either from XML attributes or through the no-argument
 * constructor.
 */
package app.asset;

import arc.mf.dtype.StringType;

class StringTypeFactory implements DataTypeFactory2 {

	@Override
	public  DataType create(XmlElement attrs) {
		return new StringType(attrs);
	}

	@Override
	public DataType create() {
		return new StringType();
	}

}
