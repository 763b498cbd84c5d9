/*
 * Static string checks for namespace ancestry that accept paths with or without a leading slash.
 */
package app.asset;

public class NamespacePaths {

    /**
     * @return True if x is the same namespace as, or a descendant of, namespace.
     */
    public static boolean isSameOrDescendant(String namespace, String x) {
        if (ObjectUtil.equal(namespace, x)) {
            return true;
        } else {
            return isDescendant(namespace, x);
        }
    }

    public static boolean isDescendant(String ancestor, String x) {
        if ((ancestor == null) || (x == null)) {
            return false;
        }
        // The ancestor is made to end in a slash so that "/a" matches "/a/b" but not "/ab"; an
        // ancestor of "/" matches every slash-led path, including "/" itself.
        String prefix = withLeadingSlash(ancestor);
        if (!prefix.endsWith("/")) {
            prefix += "/";
        }
        x = withLeadingSlash(x);
        return x.startsWith(prefix);
    }

    public static String withLeadingSlash(String x) {
        if (x.startsWith("/")) {
            return x;
        } else {
            return ("/" + x);
        }
    }    
}
