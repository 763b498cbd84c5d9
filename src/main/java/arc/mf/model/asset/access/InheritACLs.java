package arc.mf.model.asset.access;

/**
 * Whether an asset inherits the ACLs of its namespace; DEFAULT when the reply does not say.
 */
public enum InheritACLs {
    TRUE, FALSE, DEFAULT;

    public static InheritACLs inheritACL(String value) {
        if (value == null) {
            return DEFAULT;
        }
        return Boolean.parseBoolean(value) ? TRUE : FALSE;
    }
}
