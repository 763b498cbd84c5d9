package app.asset;

import java.util.Locale;

/**
 * The locale that dates and numbers are formatted in.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    public static Locale defaultLocale() {
        return Locale.getDefault();
    }
}
