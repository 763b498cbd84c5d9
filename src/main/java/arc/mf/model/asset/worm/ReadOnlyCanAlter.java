package arc.mf.model.asset.worm;

/**
 * Who may still alter content that a WORM policy made read-only, as the policy's can-alter-if
 * names it ("system-manager").
 */
public enum ReadOnlyCanAlter {
    SYSTEM_MANAGER;

    public String nameToString() {
        return name().toLowerCase().replace('_', '-');
    }

    /**
     * Null for a name that is none of these.
     */
    public static ReadOnlyCanAlter valueFromString(String name) {
        for (ReadOnlyCanAlter v : values()) {
            if (v.nameToString().equalsIgnoreCase(name)) {
                return v;
            }
        }
        return null;
    }
}
