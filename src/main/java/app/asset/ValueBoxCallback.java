/*
 * Fills a ValueBox after a definition lookup. An unresolved path shows the raw string. A resolved
 * one parses the string with the node's type, then adds the result directly if it is a Node, or
 * otherwise as text from its toString.
 */
package app.asset;

import javafx.scene.Node;
import lombok.SneakyThrows;

class ValueBoxCallback implements DefinitionCallback {
    final String value;

    final ValueBox box;

    ValueBoxCallback(ValueBox box, String value) {
        this.box = box;
        this.value = value;
    }

    @SneakyThrows
    public void onResolved(PathStack path, SchemaNode node) {
        if (node == null) {
            this.box.getChildren().add(new ValueText(this.value));
        } else {
            Object object = node.getType().parse(this.value);
            if (object instanceof Node) {
                this.box.getChildren().add((Node) object);
            } else {
                this.box.getChildren().add(new ValueText(object.toString()));
            }
        }
    }
}
