package app.asset;

import arc.gui.document.TextStyle;

/**
 * Gives the text style of a name.
 */
public interface StyleProvider {

    TextStyle getStyle(String name);
}
