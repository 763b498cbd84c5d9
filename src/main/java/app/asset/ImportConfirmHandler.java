/*
 * Result handler for the importer-choice confirm dialog. On proceed it runs the chosen importer
 * with the stored window, parent and selection; otherwise it does nothing.
 */
package app.asset;

import java.util.List;

import javafx.stage.Window;

class ImportConfirmHandler implements BooleanCallback {
    final FormItem2 importerField;
    final Window window;
    final Named named;
    final List list;
    ImportConfirmHandler(FormItem2 importerField, Window window, Named parent, List selection) {
        this.importerField = importerField;
        this.window = window;
        this.named = parent;
        this.list = selection;
    }
    @Override
    public void onResult(boolean proceed) {
        if (proceed) {
            // The field's value is the Importer itself, because ImporterMapper stores it as each
            // choice item's value.
            Importer imp = (Importer) importerField.getValue();
            imp.run(window, named, list);
        }
    }
}
