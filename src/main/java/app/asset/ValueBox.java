/*
 * Horizontal box for one value. Without a lookup it holds plain ValueText; with one it is filled
 * by a ValueBoxCallback when the path resolves.
 */
package app.asset;

import javafx.scene.layout.HBox;

class ValueBox extends HBox {
    ValueBox(String value, PathStack path, DefinitionLookup listener) {
        // A null value leaves the box empty, with no spacing set and no lookup made.
        if (value == null) {
            getChildren().clear();
        } else {
            LayoutHelper.setSpacing(this, 5.0);
            if (listener == null) {
                getChildren().add(new ValueText(value));
            } else {
                listener.lookup(path, new ValueBoxCallback(this, value));
            }
        }
    }
}
