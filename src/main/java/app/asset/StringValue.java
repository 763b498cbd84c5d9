/*
 * Wraps one string as a comparable value whose equality, hash code and ordering all follow that
 * string.
 */
package app.asset;

public class StringValue  implements Comparable {
    private String value;

    public StringValue(String val) {
        this.value = val;
    }

    public String getValue() {
        return value;
    }

    public int hashCode() {
        return value.hashCode();
    }

    public boolean equals(Object s) {
        if(s instanceof StringValue)return StringUtil.equalsNullSafe(value, ((StringValue)s).value);
        return false;
    }
    
    public String toString() {
        return value;
    }

    /**
     * Orders lexicographically by String.compareTo, so a null value on either side throws
     * NullPointerException.
     */
    public int compareValues(StringValue v) {
        return value.compareTo(v.value);
    }
    public int compareTo(Object o) {
        // The cast means comparing with anything other than a StringValue throws
        // ClassCastException.
        return compareValues((StringValue)o);
    }


}
