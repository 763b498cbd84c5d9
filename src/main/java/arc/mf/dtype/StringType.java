/*
 * String data type holding length limits, an optional regex pattern, display width, case, line
 * count and an optional dictionary, built from explicit numbers or from an XML description.
 * describe turns these settings into a joined summary of labelled entries. validate checks a value
 * against the length range and then the pattern, reporting the outcome to a ValidationSink. The
 * static operators list the lexicographic and prefix comparisons offered for string values.
 */
package arc.mf.dtype;

import app.asset.Operator;
import app.asset.CollectionUtil;
import app.asset.DictionaryRef;
import app.asset.ValidationSink;
import app.asset.DataType;
import app.asset.StringUtil;
import app.asset.XmlElement;
import app.asset.IntFormat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

public class StringType extends DataType {

	//  Defaults
	public static int defaultDisplayLength = 20;

	// Supported comparisons
	public static final Operator EQUALS = new Operator("=", "Has the same value as");
	public static final Operator NOT_EQUALS = new Operator("!=", "Does not have the same value as");
	public static final Operator GREATER_THAN = new Operator(">", "Value is lexographically greater than");
	public static final Operator GREATER_THAN_OR_EQUAL = new Operator(">=", "Value is lexographically greater than or equal to");
	public static final Operator LESS_THAN = new Operator("<", "Value is lexographically less than");
	public static final Operator LESS_THAN_OR_EQUAL = new Operator("<=", "Value is lexographically less than or equal to");
	public static final Operator STARTS_WITH = new Operator("starts with", "Value starts with the given characters");

	public static final List comparisons = CollectionUtil.asList(new Operator[]{
		EQUALS,
		NOT_EQUALS,
		GREATER_THAN,
		GREATER_THAN_OR_EQUAL,
		LESS_THAN,
		LESS_THAN_OR_EQUAL,
		STARTS_WITH
	});

	public static final StringType DEFAULT = new StringType();

	private boolean text = true;
	private int minLength;
	private int maxLength;
	private String pattern;
	private int displayLength;
	private Case caseFormat = Case.MIXED;
	/**
	 * Integer.MAX_VALUE means unlimited lines; isUnlimitedLines and describe both test for it.
	 */
	private int lines;
	private DictionaryRef dictionary = null;

	public StringType() {

		// Minimum 1 and maximum Integer.MAX_VALUE is the no-limit pair for which rangeText returns
		// null.
		this(1, Integer.MAX_VALUE, defaultDisplayLength);
	}

	public StringType(int displayLength) {

		this(1, Integer.MAX_VALUE, displayLength);
	}


	public StringType(int minLength, int maxLength, int displayLength) {

		super("string");

		this.minLength = minLength;
		this.maxLength = maxLength;
		this.pattern = null;
		this.displayLength = displayLength;
		this.lines = 1;
	}

	public StringType(XmlElement description) {

		super("string");

		// With a null description only the inherited name is set; the numeric fields keep Java's
		// default of 0 and pattern stays null.
		if(description == null) {
			return;
		}

		XmlElement child = description.findNode(path(prefix(),"dictionary"));
		if (child != null) {
			this.dictionary = new DictionaryRef(child);
		}

		// Each setting is read from a child of the description, falling back to the same defaults
		// the numeric constructor uses.
		this.text = description.getBooleanOrDefault(path(prefix(), "text"), true);
		this.minLength = description.getIntOrDefault(path(prefix(), "min-length"), 1);
		this.maxLength = description.getIntOrDefault(path(prefix(), "max-length"), Integer.MAX_VALUE);
		this.displayLength = description.getIntOrDefault(path(prefix(),"display-length"), defaultDisplayLength);
		this.pattern = description.selectText(path(prefix(), "pattern"));

		String caseFormat = description.selectText(path(prefix(), "case"));
		if(caseFormat != null) {
			this.caseFormat = Case.fromString(caseFormat);
		}

		this.lines = description.getIntOrDefault(path(prefix(), "lines"), 1);
	}

	public int getMinLength() {
		return minLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
		changed();
	}

	public int getDisplayLength() {
		return displayLength;
	}

	public Case getCaseFormat() {
		return caseFormat;
	}

	public boolean isUnlimitedLines() {

		return (lines == Integer.MAX_VALUE) ? true : false;
	}

	public int getLines() {

		return lines;
	}

	public static String rangeText(int minLength, int maxLength){

		// The default pair gives null so describe adds no Range entry; otherwise, for example, 2
		// and 10 give "[2 .. 10]", each bound passed through IntFormat.format.
		if(minLength == 1 && maxLength == Integer.MAX_VALUE) {
			return null;
		}

		return "[" + IntFormat.format(minLength) + " .. " + IntFormat.format(maxLength) + "]";
	}

	@Override
	public String describe() {

		LinkedHashMap map = new LinkedHashMap();

		String range = rangeText(minLength, maxLength);
		if(range != null) {
			map.put("Range", range);
		}

		if(pattern != null) {
			map.put("Pattern", pattern);
		}

		if(lines > 1) {
			// Lines is listed only above one, with the unlimited value shown as an HTML infinity
			// entity.
			map.put("Lines", (lines == Integer.MAX_VALUE) ? "&#8734;" : String.valueOf(lines));
		}

		if(text) {
			map.put("Text", "Yes");
		}

		map.put("Case", caseFormat.name().toLowerCase());

		if (dictionary != null) {
			map.put("Dictionary", dictionary.getName());
		}

		if(map.isEmpty()) {
			return null;
		}

		return StringUtil.join(map.entrySet());
	}

	@Override
	public void validate(Object value, ValidationSink reporter) {

		// Null and blank strings are accepted before any length check, so a minimum length of 1
		// does not reject empty input.
		if(value == null) {
			reporter.accept(value);
			return;
		} else if(value instanceof String) {
			if (StringUtil.isBlank((String)value)) {
				reporter.accept(value);
				return;
			}
		}

		// Non-string values are measured and matched through their toString form.
		String s = value.toString();
		// Example: with range 3..5, "ab" has length 2 and is rejected with the range text and the
		// found length.
		if(s.length() < getMinLength() || s.length() > getMaxLength()) {

			reporter.reject(value, "Expected string with a length in the range " +
				StringType.rangeText(getMinLength(), getMaxLength()) + " Found length of: " + s.length());

			return;
		}

		if(getPattern() != null) {

			// Pattern.matches needs the whole string to match, not just a part of it.
			if(!Pattern.matches(getPattern(), s)) {
				reporter.reject(value, "Expected a string that matched the regex pattern: " + getPattern());
				return;
			}
		}

		reporter.accept(value);
	}
}
