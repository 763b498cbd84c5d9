/*
 * Singleton data type for byte quantities such as sizes with units. It checks, converts and
 * formats values through ByteQuantity, and values are held as Long. The range limits default to
 * the full non-negative span and are shown in the description only when narrowed.
 */
package app.asset;

public class DataSizeType extends DataType {

	public static DataSizeType INSTANCE = new DataSizeType();
	
	private long minBytes = 0;
	private long maxBytes = Long.MAX_VALUE;
	
	private DataSizeType() {
	}
	
	@Override
	public int getTypeCode() {

		return 22;
	}
	
	@Override
	public String getName() {

		return "data-size";
	}

	@Override
	public String getDescription() {

		String description = "A positive quantity of bytes with a units such KB, MB, GB, TB or EB, KiB, MiB, GiB, TiB, PiB";
		
		// The range suffix appears only when the bounds differ from the defaults of 0 and
		// Long.MAX_VALUE.
		if ((minBytes > 0) || (maxBytes < Long.MAX_VALUE)) {
			description += " in the range [" + minBytes + " .. " + maxBytes + "]";
		}

		return description;
	}
	
	@Override
	public boolean isValidName(String name) {

		if (name == null) {
			return false;
		}

		// Any parse failure counts as invalid rather than escaping to the caller.
		try {

			long bytes = ByteQuantity.parse(name);

			if ((bytes < minBytes) || (bytes > maxBytes)) {
				return false;
			}

			return true;
		}
		catch (Throwable t) {
			return false;
		}
	}

	@Override
	public Object toValue(Object obj) {

		try {

			if (obj == null) {
				throw new Exception("Null value cannot be converted to a byte-quantity.");
			}
			
			// A Long must be greater than zero. Any other object is parsed from its string form.
			if (obj instanceof Long) {

				if ((Long) obj > 0) {
					return obj;
				}

				throw new Exception("A byte-quantity must be positive definite.");
			}
			else {
				return ByteQuantity.parse(obj.toString());
			}
		}
		catch (Throwable t) {
			// Checked exceptions, including the ones thrown above, leave unwrapped through
			// rethrow.
			throw rethrow(t);
		}
	}
	
	@Override
	public String toText(Object obj) {

		if (obj == null) {
			return null;
		}

		Long bytes;

		if (obj instanceof Long) {
			bytes = (Long) obj;
		}
		else {
			String objString = obj.toString();

			// Text that reads infinity bytes or already has units is returned unchanged. Plain
			// digits are parsed and formatted, and other text throws NumberFormatException.
			if (objString.equalsIgnoreCase("infinity bytes")) {
				return objString;
			}

			if (ByteQuantity.hasUnits(objString)) {
				return objString;
			}
			
			bytes = Long.parseLong(objString);
		}
		 
		return ByteQuantity.format(bytes);
	}

	@Override
	public Class getValueClass() {

		return Long.class;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable escapes unchanged. The
		// RuntimeException return type lets callers write throw rethrow(t).
		throw (T) thrown;
	}

}
