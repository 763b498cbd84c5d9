/*
 * Name-based value: toString, nameEquals and compareTo all go through getName.
 */
package app.asset;

public class NamedValue implements Comparable {
    public String getName() {
        return this.name;
    }

    public String toString() {
        return getName();
    }

    public boolean nameEquals(NamedValue value) {
        return getName().equals(value.getName());
    }

    public int compareName(NamedValue value) {
        return getName().compareTo(value.getName());
    }

    /**
     * Raw Comparable, so comparing with a non-NamedValue throws ClassCastException. A null name on
     * this side throws NullPointerException.
     */
    public int compareTo(Object obj) {
        return compareName((NamedValue)obj);
    }

    private String name;
}
