package app.asset;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Quantities of bytes written with units: decimal (KB, MB, GB, TB, PB, EB: powers of 1000) or
 * binary (KiB, MiB, GiB, TiB, PiB, EiB: powers of 1024). Units are read in any case; a number
 * without units, or with "B" or "bytes", is a count of bytes.
 */
public class ByteQuantity {

    private static final String[] DECIMAL = {"KB", "MB", "GB", "TB", "PB", "EB"};
    private static final String[] BINARY = {"KiB", "MiB", "GiB", "TiB", "PiB", "EiB"};

    private static final Pattern QUANTITY = Pattern.compile("\\s*([0-9]+(?:\\.[0-9]+)?)\\s*([A-Za-z]*)\\s*");

    /**
     * The number of bytes, e.g. "10MB" gives 10000000 and "1.5 KiB" gives 1536. A fraction of a
     * byte is rounded to the nearest byte.
     *
     * @throws IllegalArgumentException if the text is not a quantity or its unit is unknown.
     * @throws ArithmeticException if the quantity is beyond the range of a long.
     */
    public static long parse(String text) {
        Matcher m = QUANTITY.matcher(text);
        if (!m.matches()) {
            throw new IllegalArgumentException("Not a byte quantity: " + text);
        }
        BigDecimal n = new BigDecimal(m.group(1)).multiply(BigDecimal.valueOf(multiplier(m.group(2))));
        return n.setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    /**
     * True if the text ends with a unit, such as "10MB", rather than being a bare number.
     */
    public static boolean hasUnits(String text) {
        String s = text.trim();
        return s.length() > 0 && Character.isLetter(s.charAt(s.length() - 1));
    }

    /**
     * The quantity in the largest decimal unit it reaches, e.g. 10000000 gives "10 MB" and 1536
     * gives "1.536 KB"; below 1000, a count of bytes such as "512 bytes". The text is exact, so
     * parse gives the same number back.
     */
    public static String format(long bytes) {
        long unit = 1;
        int i = -1;
        while (i + 1 < DECIMAL.length && Math.abs(bytes) / 1000 >= unit) {
            unit *= 1000;
            i++;
        }
        if (i < 0) {
            return bytes + " bytes";
        }
        BigDecimal n = BigDecimal.valueOf(bytes).divide(BigDecimal.valueOf(unit));
        return n.stripTrailingZeros().toPlainString() + " " + DECIMAL[i];
    }

    private static long multiplier(String unit) {
        if (unit.isEmpty() || unit.equalsIgnoreCase("B") || unit.equalsIgnoreCase("byte") || unit.equalsIgnoreCase("bytes")) {
            return 1;
        }
        long decimal = 1;
        long binary = 1;
        for (int i = 0; i < DECIMAL.length; i++) {
            decimal *= 1000;
            binary *= 1024;
            if (DECIMAL[i].equalsIgnoreCase(unit)) {
                return decimal;
            }
            if (BINARY[i].equalsIgnoreCase(unit)) {
                return binary;
            }
        }
        throw new IllegalArgumentException("Unknown unit of bytes: " + unit);
    }
}
