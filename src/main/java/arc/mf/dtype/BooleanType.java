/*
 * Boolean data type that accepts Boolean objects or strings such as 1/0, yes/no and true/false,
 * converting strings through the static parseBoolean helpers. validate reports to the
 * ValidationSink according to whether parseValue throws. The Format is fixed at construction, and
 * the XML constructor sets TRUE_FALSE.
 */
package arc.mf.dtype;

import app.asset.Operator;
import app.asset.CollectionUtil;
import app.asset.ValidationSink;
import app.asset.DataType;
import app.asset.QueryOperators;
import app.asset.XmlElement;

import java.util.List;

public class BooleanType extends DataType {

	public static final List supportedTypes = CollectionUtil.asList(new Operator[]{
		QueryOperators.EQUALS
	});

	public static enum Format {
		TRUE_FALSE,
		YES_NO,
		ONE_ZERO
	}

	public static final BooleanType TRUE_FALSE = new BooleanType(Format.TRUE_FALSE);
	public static final BooleanType YES_NO = new BooleanType(Format.YES_NO);
	public static final BooleanType ONE_ZERO = new BooleanType(Format.ONE_ZERO);

	private Format format;

	public BooleanType() {

		this(Format.TRUE_FALSE);
	}

	public BooleanType(Format format) {

		super("boolean");
		this.format = format;
	}

	public BooleanType(XmlElement description) {

		super("boolean");

		this.format = Format.TRUE_FALSE;
	}

	@Override
	public void validate(Object value, ValidationSink reporter) {

		// Acceptance depends only on parseValue not throwing; unrecognised text parses to false
		// rather than throwing.
		try {
			parseValue(value);
			reporter.accept(value);
		} catch(Throwable t) {
			reporter.reject(value, "Expected boolean value of the form [0,1,no,yes,true,false]. Found: " + value.toString());
		}
	}

	@Override
	public Object parseValue(Object value) {

		if (value == null) {
			return null;
		}

		if(value instanceof Boolean) {
			return value;
		}

		return new Boolean(parseBoolean(value.toString()));
	}

	public static boolean parseBoolean(String value){
		return parseBoolean(value, false);
	}

	public static boolean parseBoolean(String value, boolean dflt) {

		// A null string yields the caller's default, which the one-argument form sets to false.
		if (value == null) {
			return dflt;
		}

		// Any other text goes to Boolean.valueOf, which is true only for "true" in any case, so
		// "maybe" yields false.
		if(value.equals("1") || value.equalsIgnoreCase("yes")) {
			return true;
		} else if(value.equals("0") || value.equalsIgnoreCase("no")) {
			return false;
		}

		return Boolean.valueOf(value);
	}
}
