/*
 * Holds a name and a type label, and only the name has a getter.
 */
package app.asset;

public class NamedItem {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public NamedItem(String name, String type) {
        this.type = type;
        this.name = name;
    }
}
