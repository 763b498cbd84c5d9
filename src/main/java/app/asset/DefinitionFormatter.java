/*
 * Builds the description of a schema node shown on hover as a vertical box. It holds an optional
 * bold title, italic too for an attribute, then the type's name and the type's own description in
 * note style. When the node has no type, a single "No value" note follows the title instead.
 */
package app.asset;

import arc.gui.document.TextStyle;

import javafx.scene.Node;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

/**
 * Describes the definition of an element or attribute of a document, as shown when the pointer
 * rests on its name: the name, then its type and what the type tells of itself.
 */
public class DefinitionFormatter {

    public static TextStyle elementStyle() {
        TextStyle s = new TextStyle();
        s.setStyles(TextStyle.Style.BOLD);
        s.setPaddingBottom(2);
        return s;
    }

    public static TextStyle attributeStyle() {
        // Starts from the element style so the bottom padding is the same, then sets bold and
        // italic.
        TextStyle s = elementStyle();
        s.setStyles(TextStyle.Style.BOLD, TextStyle.Style.ITALIC);
        return s;
    }

    public static Node createTitle(TextStyle style, String name) {
        return style.apply(new Text(name));
    }

    public static Node describe(SchemaNode node, boolean withTitle) {
        VBox box = new VBox();
        if (withTitle) {
            String path = node.getPath();
            // An attribute is told by its last path step starting with '@'; for example a/b/@id
            // gives "@id". A path with no '/' is checked whole.
            boolean attribute = path.substring(path.lastIndexOf('/') + 1).startsWith("@");
            String name = node.getPrefix() == null ? node.getName() : node.getPrefix() + ":" + node.getName();
            box.getChildren().add(createTitle(attribute ? attributeStyle() : elementStyle(), name));
        }
        DataType type = node.getType();
        if (type == null) {
            Text none = new Text("No value");
            TextStyler.applyNoteStyle(none);
            box.getChildren().add(none);
            return box;
        }
        box.getChildren().add(new Text("Type: " + type.getName()));
        String description = type.getDescription();
        if (description != null) {
            Text text = new Text(description);
            TextStyler.applyNoteStyle(text);
            box.getChildren().add(text);
        }
        return box;
    }
}
