/*
 * Receives the result of a schema definition lookup and hands one JavaFX node to a NodeSink. The
 * node is either a formatted description of the resolved SchemaNode or a titled placeholder note.
 */
package app.asset;

import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

class ElementDefinitionCallback implements DefinitionCallback {
    final NodeSink target;

    final ElementDefinitionLoader loader;

    ElementDefinitionCallback(ElementDefinitionLoader loader, NodeSink target) {
        this.loader = loader;
        this.target = target;
    }

    public void onResolved(PathStack path, SchemaNode node) {
        // A null node means the lookup found nothing. The placeholder title is then the qualified
        // name of the entry on top of the path stack, in element style.
        if (node == null) {
            VBox box = new VBox();
            box.getChildren().add(DefinitionFormatter.createTitle(DefinitionFormatter.elementStyle(), path.peek().getQualifiedName()));
            Text text = new Text("No definition available");
            TextStyler.applyNoteStyle(text);
            box.getChildren().add(text);
            this.target.accept(box);
        } else {
            this.target.accept(DefinitionFormatter.describe(node, true));
        }
    }
}
