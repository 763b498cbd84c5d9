package app.asset;

/**
 * Whether the server's version is one this program works with.
 */
public final class VersionCheck {

    private static final String REQUIRED_VERSION = "1.0";

    private VersionCheck() {
    }

    public static String getRequiredVersion() {
        return REQUIRED_VERSION;
    }

    /**
     * Compares the dot-separated numbers of the version with the required ones, in order; a part
     * counts by its leading digits ("0-beta" is 0). An unknown version is taken as compatible.
     */
    public static boolean isCompatible(String version) {
        if (version == null) {
            return true;
        }
        String[] have = version.split("\\.");
        String[] need = REQUIRED_VERSION.split("\\.");
        for (int i = 0; i < need.length; i++) {
            long h = i < have.length ? leadingNumber(have[i]) : 0;
            long n = leadingNumber(need[i]);
            if (h != n) {
                return h > n;
            }
        }
        return true;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
