package app.asset;

import java.text.ParseException;

import javafx.scene.Node;

class ValueBoxCallback implements DefinitionCallback {
    final String value;

    final ValueBox box;

    ValueBoxCallback(ValueBox box, String value) {
        this.box = box;
        this.value = value;
    }

    public void onResolved(PathStack path, SchemaNode node) {
        if (node == null) {
            this.box.getChildren().add(new ValueText(this.value));
        } else {
            Object object;
            try {
                object = node.getType().parse(this.value);
            } catch (ParseException e) {
                // A value that is not of its defined type is shown as it stands.
                object = this.value;
            }
            if (object instanceof Node) {
                this.box.getChildren().add((Node) object);
            } else {
                this.box.getChildren().add(new ValueText(object.toString()));
            }
        }
    }
}
