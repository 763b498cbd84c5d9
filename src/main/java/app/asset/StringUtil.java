package app.asset;

import java.util.Collection;
import java.util.Iterator;

/**
 * String helpers. Null is taken as empty, and the equality tests accept null on either side.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * @return whether s is null or has no characters.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    /**
     * @return whether s is null or holds only white space.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * @return whether s holds at least one character that is not white space.
     */
    public static boolean hasText(String s) {
        return !isBlank(s);
    }

    /**
     * Equality where two nulls are equal and a null never equals a string.
     */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equals(String a, String b) {
        return equal(a, b);
    }

    public static boolean isEqual(String a, String b) {
        return equal(a, b);
    }

    public static boolean equalsSafe(String a, String b) {
        return equal(a, b);
    }

    public static boolean equalsNullSafe(String a, String b) {
        return equal(a, b);
    }

    public static boolean equalsNullable(String a, String b) {
        return equal(a, b);
    }

    /**
     * As {@link #equal(String, String)}, ignoring case.
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * @return whether text contains part, ignoring case unless caseSensitive is set.
     */
    public static boolean containsText(String text, String part, boolean caseSensitive) {
        if (text == null || part == null) {
            return false;
        }
        if (caseSensitive) {
            return text.contains(part);
        }
        return text.toLowerCase().contains(part.toLowerCase());
    }

    /**
     * @return whether the characters of s begin with those of prefix.
     */
    public static boolean startsWith(char[] s, char[] prefix) {
        if (s == null || prefix == null || s.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (s[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the number of times c occurs in s.
     */
    public static int countChar(String s, char c) {
        int n = 0;
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == c) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Escapes a value for a single-quoted literal in a query: backslash and quote get a backslash.
     */
    public static String escape(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Removes every trailing occurrence of suffix, so "/a//" with "/" gives "/a".
     */
    public static String trimEnd(String s, String suffix) {
        if (s == null || isEmpty(suffix)) {
            return s;
        }
        while (s.endsWith(suffix)) {
            s = s.substring(0, s.length() - suffix.length());
        }
        return s;
    }

    /**
     * @return s with its first character in upper case.
     */
    public static String capitalize(String s) {
        if (isEmpty(s)) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * Turns a name such as "user-role" or "user_role" into "User Role".
     */
    public static String prettyName(String s) {
        if (isEmpty(s)) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (String word : s.split("[-_\\s]+")) {
            if (word.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(capitalize(word));
        }
        return sb.toString();
    }

    /**
     * Joins the values with ", ".
     */
    public static String join(Collection values) {
        return join(values, ", ");
    }

    public static String join(Collection values, String separator) {
        return values == null ? "" : join(values.iterator(), separator);
    }

    /**
     * Joins the values' string forms, separated by separator.
     */
    public static String join(Iterator values, String separator) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        while (values.hasNext()) {
            if (!first) {
                sb.append(separator);
            }
            sb.append(values.next());
            first = false;
        }
        return sb.toString();
    }
}
