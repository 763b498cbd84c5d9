package app.asset;

/**
 * A named label.
 * 
 */
public class Label {
    private String name;
    private Label parent;

    /**
     * @param name
     *            The name of this qualifier
     */
    public Label(String name) {
        this.name = name;
        // This constructor never sets a parent; toString returns the name unchanged.
        this.parent = null;
    }

    /**
     * Return the name of this qualifier
     */
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getName();
    }

}
