package app.asset;

import arc.gui.style.Style;

/**
 * A style that a form defines with a <style> element: found by its name (the elements' @style)
 * or by its title (the tag of the elements it is for).
 */
public class StyleEntry {

    private final String name;
    private final String title;
    private final Style style;

    public StyleEntry(XmlElement xml) {
        this.name = xml.selectText("@name");
        this.title = xml.selectText("@title");
        this.style = Style.create(name, xml);
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public Style getStyle() {
        return style;
    }
}
