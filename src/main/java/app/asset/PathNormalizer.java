package app.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins, splits and normalizes paths with a given separator.
 */
public final class PathNormalizer {

    private PathNormalizer() {
    }

    /**
     * Joins two paths with one separator between them. A null or empty part gives the other.
     */
    public static String join(String a, String b, String separator) {
        if (a == null || a.length() == 0) {
            return b;
        }
        if (b == null || b.length() == 0) {
            return a;
        }
        while (a.endsWith(separator)) {
            a = a.substring(0, a.length() - separator.length());
        }
        while (b.startsWith(separator)) {
            b = b.substring(separator.length());
        }
        return a + separator + b;
    }

    /**
     * Splits path at its last separator. The parent of "/a" is the separator itself; a path
     * without a separator has no parent.
     *
     * @param trimTrailing whether trailing separators are dropped first, so "/a/b/" gives "b".
     */
    public static PathParts split(String path, char separator, boolean trimTrailing) {
        if (trimTrailing) {
            while (path.length() > 1 && path.charAt(path.length() - 1) == separator) {
                path = path.substring(0, path.length() - 1);
            }
        }
        int idx = path.lastIndexOf(separator);
        if (idx < 0) {
            return new PathParts(null, path);
        }
        String parent = idx == 0 ? String.valueOf(separator) : path.substring(0, idx);
        return new PathParts(parent, path.substring(idx + 1));
    }

    /**
     * Resolves the current ("." ) and parent ("..") elements of path and drops empty ones, e.g.
     * "/a/./b/../c" gives "/a/c". A parent element at the root is dropped.
     */
    public static String normalize(String path, String separator, String current, String parent) {
        List<String> parts = new ArrayList<String>();
        for (String p : path.split(java.util.regex.Pattern.quote(separator))) {
            if (p.length() == 0 || p.equals(current)) {
                continue;
            }
            if (p.equals(parent)) {
                if (!parts.isEmpty()) {
                    parts.remove(parts.size() - 1);
                }
            } else {
                parts.add(p);
            }
        }
        String joined = String.join(separator, parts);
        return path.startsWith(separator) ? separator + joined : joined;
    }
}
