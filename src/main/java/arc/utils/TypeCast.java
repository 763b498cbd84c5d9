/*
 * Converts a value to the type of a sample object given as typeValue, picking a rule from the
 * sample's runtime class. convert returns null when no rule applies or when parsing fails. cast
 * turns that null into a ClassCastException. ValueRange targets recurse through convert once for
 * each bound, and numeric targets go through convertNumber.
 */
package arc.utils;

import app.asset.BooleanType2;
import app.asset.DateType;
import app.asset.Util;
import app.asset.ValueRange;
import arc.dtype.HierarchicalId;

import java.util.Collection;
import java.util.Date;
import java.util.regex.Pattern;

public class TypeCast {

	
	/**
	 * Any convert result other than null is passed through, including the original value when a
	 * rule falls back to it.
	 */
	public static Object cast(Object value, Object typeValue) {
		Object res = convert(value, typeValue);
		if (res == null)
			throw new ClassCastException("Cannot cast " + value.getClass() + " to " + typeValue.getClass());
		return res;
	}
	
	public static Object convert(Object value, Object typeValue) {
		
		// Holds when the sample is an instance of the value's class, for example an Integer value
		// with an Integer sample, so the value is returned unchanged.
		if (value.getClass().isInstance(typeValue))
			return value;
		
		// A Pattern sample yields only the value's string form, not a compiled Pattern.
		if (typeValue instanceof String || typeValue instanceof Pattern)
			return value.toString();
		
		if (typeValue instanceof Collection && value instanceof String) 
			return Util.toCollection(value.toString());
		
		if (typeValue instanceof Number) {
			if (value instanceof Number) {
				Number v = convertNumber((Number)value, (Number) typeValue);
				// convertNumber gives null for Number types other than the six boxed primitives,
				// and the original value is then returned as is.
				return v == null ? value : v;
			}
			
			if (value instanceof String) {
				String xs = (String) value;
				// A parse failure gives null instead of throwing; for example "12a" with an
				// Integer sample gives null.
				try {
					if (typeValue instanceof Byte)
						return new Byte(Byte.parseByte(xs));
					else if (typeValue instanceof Short)
						return new Short(Short.parseShort(xs));
					else if (typeValue instanceof Integer)
						return new Integer(Integer.parseInt(xs));
					else if (typeValue instanceof Long)
						return new Long(Long.parseLong(xs));
					else if (typeValue instanceof Float)
						return new Float(Float.parseFloat(xs));
					else if (typeValue instanceof Double)
						return new Double(Double.parseDouble(xs));
				} catch (Throwable t) {
					return null;
				}
			}
			
			// A Date becomes its epoch milliseconds when the sample is a Long.
			if (typeValue instanceof Long) {
				if (value instanceof Date) {
					Date d = (Date) value;
					return new Long(d.getTime());
				}
			}

		}
		
		// Each bound that is present is converted against the matching bound of the sample, so
		// both ends come from the same value. If either bound cannot be converted, or the result
		// is not Comparable, the value is returned unwrapped.
		if (typeValue instanceof ValueRange) {
			ValueRange vr = (ValueRange) typeValue;
			Object lv = null, hv = null;
			if (vr.low() != null) {
				lv = convert(value, vr.low());
				if (lv == null)
					return value;
				if (!(lv instanceof Comparable))
					return value;
			}
			if (vr.high() != null) {
				hv = convert(value, vr.high());
				if (hv == null)
					return value;
				if (!(hv instanceof Comparable))
					return value;
			}
			return new ValueRange(null, (Comparable) lv, true, (Comparable) hv, true);
		}
		
		if (typeValue instanceof Date) {
			// A DateTime is unwrapped; any other value is parsed from its string form, and failure
			// gives null.
			if (value instanceof DateTime)
				return ((DateTime) value).date();
			try {
				return DateType.withMillis(value.toString());
			}
			catch(Throwable t) {
				return null;
			}
		}
		
		if (typeValue instanceof DateTime) {
			if (value instanceof Date) {
				Date d = (Date) value;
				DateTime dt = new DateTime(d,true,true);
				return dt;
			}
		}
		
		if (typeValue instanceof HierarchicalId) {
			if (value instanceof Number) {
				Number x = (Number) value;
				// The long value truncates fractions, so 3.7 gives a one-component id of 3.
				return new HierarchicalId(new long[] {x.longValue()});
			}
			if (value instanceof String) {
				String s = (String) value;
				try {
					return HierarchicalId.parse(s);
				}
				catch(Throwable t) {
					return null;
				}
			}
		}
		
		if (typeValue instanceof Boolean) {
			try {
				String s = value.toString();
				return new Boolean(BooleanType2.parseBoolean(s));
			} catch (Throwable t) {
				return null;
			}
		}
		
		// This null is what makes cast throw.
		return null;
	}


	/**
	 * Uses Java narrowing conversions, so 300 with a Byte sample gives 44.
	 */
	private static Number convertNumber(Number num, Number typeValue) {
		if (typeValue instanceof Byte)
			return new Byte(num.byteValue());
		else if (typeValue instanceof Short)
			return new Short(num.shortValue());
		else if (typeValue instanceof Integer)
			return new Integer(num.intValue());
		else if (typeValue instanceof Long)
			return new Long(num.longValue());
		else if (typeValue instanceof Float)
			return new Float(num.floatValue());
		else if (typeValue instanceof Double)
			return new Double(num.doubleValue());
		else
			return null;
	}
	
}
