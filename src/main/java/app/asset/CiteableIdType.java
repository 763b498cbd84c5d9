/*
 * Citeable-ID data type offering three query operators: exact, any descendant ("starts with") and
 * immediate child ("in"). It validates values by trying the inherited conversion.
 */
package app.asset;

import java.util.List;

public class CiteableIdType extends DataType {
	
	public final static CiteableIdType INSTANCE = new CiteableIdType();
	
	public final static List operators = CollectionUtil.asList(new Operator[] { 
			new Operator("=", "Is precisely this identifier"),
			new StartsWithOperator("starts with", "Has this identifier as a parent - that is, any descendant"),
			new InOperator("in", "Is an immediate descendant of")
			});
			
	public CiteableIdType() {
		super("citeable-id");
	}

	public CiteableIdType(XmlElement xml) {
		super("citeable-id");
	}
	
	@Override
	public String getDescription() {
		// No description text is supplied, so callers get null.
		return null;
	}
	
	@Override
	public void validate(Object value, ValidationSink sink) {
		// Whatever the conversion throws marks the value invalid. The converted result is
		// discarded, and the original value is what gets accepted.
		try {
			convert(value);
			sink.accept(value);
		} catch (Throwable ignore) {
			sink.reject(value, "Expected citeable ID of the form N.N.N.N. Found: " + value.toString());
		}
	}
}
