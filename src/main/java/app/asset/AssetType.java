/*
 * Asset data type that supports only equality queries; its validation accepts every value without
 * checking it.
 */
package app.asset;

import java.util.List;

public class AssetType extends DataType  {
	
	public final static AssetType INSTANCE = new AssetType();
	
	public final static List operators = CollectionUtil.asList(new Operator[] {
			QueryOperators.EQUALS });
			
	public AssetType() {
		super("asset");
	}

	public AssetType(XmlElement xml) {
		super("asset");
	}
	
	@Override
	public void validate(Object value, ValidationSink sink) {
		// Nothing is converted or checked, so even null is accepted.
		sink.accept(value);
		
	}
}
