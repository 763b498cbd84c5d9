package app.asset;

import arc.gui.document.TextStyle;

/**
 * A style sheet over another: its own styles first, then those of the sheet it derives from.
 */
public class DerivedStyleSheet extends StyleSheet {

    private final StyleSheet parent;

    public DerivedStyleSheet(StyleSheet parent) {
        this.parent = parent;
    }

    @Override
    public TextStyle getStyle(String name) {
        TextStyle s = super.getStyle(name);
        return s == null ? parent.getStyle(name) : s;
    }
}
