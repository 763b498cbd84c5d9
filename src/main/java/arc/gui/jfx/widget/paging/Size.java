package arc.gui.jfx.widget.paging;

/**
 * The size of a paging control: of its button icons and of the bar.
 */
public enum Size {
    SMALL(16, 24);

    private final int iconSize;
    private final int controlHeight;

    Size(int iconSize, int controlHeight) {
        this.iconSize = iconSize;
        this.controlHeight = controlHeight;
    }

    public int iconSize() {
        return iconSize;
    }

    public int controlHeight() {
        return controlHeight;
    }
}
