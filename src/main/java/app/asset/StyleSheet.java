package app.asset;

import arc.gui.document.TextStyle;

import java.util.HashMap;
import java.util.Map;

/**
 * Text styles by name, such as "section.title" or "document.table.label". The default sheet holds
 * the styles that the document views look up; a view adds or replaces its own in a
 * DerivedStyleSheet over it.
 */
public class StyleSheet implements StyleProvider {

    private static StyleSheet defaults;

    private final Map<String, TextStyle> styles = new HashMap<>();

    /**
     * The shared default sheet, made on first use.
     */
    public static synchronized StyleSheet defaults() {
        if (defaults == null) {
            StyleSheet s = new StyleSheet();
            s.addStyle("document.table.label", style(0, 8, 0, TextStyle.Style.BOLD));
            s.addStyle("document.table.value", style(0, 0, 0));
            s.addStyle("section.title", style(0, 0, 0, TextStyle.Style.BOLD));
            s.addStyle("element.name", style(0, 2, 0, TextStyle.Style.BOLD));
            s.addStyle("xml.element.top", style(4, 0, 0, TextStyle.Style.BOLD));
            s.addStyle("xml.element.label", style(0, 8, 0, TextStyle.Style.BOLD));
            s.addStyle("xml.element.value", style(0, 0, 0));
            s.addStyle("xml.attribute.label", style(0, 8, 0, TextStyle.Style.ITALIC));
            s.addStyle("xml.attribute.value", style(0, 0, 0));
            // Nested parts of a document stand in from their heading.
            s.addStyle("document.paragraph", style(0, 0, 12));
            s.addStyle("xml.element.paragraph", style(0, 0, 12));
            defaults = s;
        }
        return defaults;
    }

    private static TextStyle style(int top, int right, int left, TextStyle.Style... faces) {
        TextStyle s = new TextStyle();
        s.setStyles(faces);
        s.setPaddingTop(top);
        s.setPaddingRight(right);
        s.setPaddingLeft(left);
        return s;
    }

    /**
     * The style of the name, or null when the sheet has none.
     */
    @Override
    public TextStyle getStyle(String name) {
        return styles.get(name);
    }

    /**
     * Adds the style under the name, replacing the one it had.
     */
    public void addStyle(String name, TextStyle style) {
        styles.put(name, style);
    }
}
