package app.asset;

public class ValueConstraint {
    private String value;
    private int kind;

    public ValueConstraint(String val, int kind) {
        this.value=val;
        this.kind=kind;
    }

    /**
     * for kinds 4 and 5 the stored value is a key that is looked up in the
     * ConstantRegistry; null if the lookup fails.
     */
    public String getValue() {
        // Kinds 4 and 5 are looked up on every call. Any failure during the lookup gives null
        // rather than an exception.
        switch(getKind()) {
        case 4:case 5:
            try {
                return ConstantRegistry.lookup(value).getValue();
            } catch (Throwable t) {
                return null;
            }
        default:
            break;
        }
        return value;
    }

    public int getKind() {
        return kind;
    }

    public boolean equals(Object ob) {
        ValueConstraint that=(ValueConstraint)ob;
        // Compares the stored key, not the value looked up for kinds 4 and 5.
        if(this.getKind()!=that.getKind())return false;
        return StringUtil.equalsNullable(this.value, that.value);
    }

}
