/*
 * Describes the asset-ID data type. It turns null, AssetId, numbers or text into AssetId, and
 * validate checks a value by attempting that conversion.
 */
package app.asset;

import java.util.List;

/**
 *  The type for asset IDs.
 *
 */

public class AssetIdType extends DataType {
	public final static AssetIdType INSTANCE = new AssetIdType();

	public final static List operators = CollectionUtil.asList(new Operator[]{QueryOperators.EQUALS, QueryOperators.NOT_EQUALS});

	public AssetIdType() {
		super("asset-id");
	}

    public AssetIdType(XmlElement xml) {
		super("asset-id");
	}

    @Override
    public String getDescription() {
		return "Long integer in the range [1 ... &#8734;]";
	}

    @Override
    public void validate(Object value, ValidationSink sink) {
		// Any failure counts as invalid. "abc" fails parsing, and "0" parses but AssetId throws
		// for IDs below 1, so both are rejected.
		try {
			convert(value);
			sink.accept(value);
		} catch (Throwable ignore) {
			sink.reject(value, "Expected long integer in the range [1 ... &#8734;], found: "+ value.toString());
		}
	}

    @Override
    public Object convert(Object value) {
		// Null passes through without error, so validate accepts a null value.
		if(value == null)
			return null;
		
		if (value instanceof AssetId)
			return value;
		
		// Fractional numbers are truncated, so 3.9 becomes ID 3.
		if (value instanceof Number)
			return new AssetId(((Number) value).longValue());
		
		return new AssetId(Long.parseLong(value.toString()));
	}
}
