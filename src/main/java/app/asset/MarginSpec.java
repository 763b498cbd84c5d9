package app.asset;

import javafx.geometry.Insets;

/**
 * The margin of a style, side by side; sides not given are 0.
 */
public class MarginSpec {

    private int top;
    private int right;
    private int bottom;
    private int left;

    public MarginSpec() {
    }

    /**
     * The same margin on all four sides.
     */
    public MarginSpec(int all) {
        top = right = bottom = left = all;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public Insets toInsets() {
        return new Insets(top, right, bottom, left);
    }
}
