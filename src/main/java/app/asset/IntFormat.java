package app.asset;

import java.text.NumberFormat;

/**
 * Formats whole numbers with the default locale's digit grouping, e.g. "1,024".
 */
public final class IntFormat {

    private IntFormat() {
    }

    public static String format(long n) {
        return NumberFormat.getIntegerInstance(LocaleUtil.defaultLocale()).format(n);
    }
}
