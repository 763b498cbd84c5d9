package app.asset;

import arc.mf.widgets.asset.meta.MetadataEditorType;

import java.util.List;

import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

/**
 * Holds the metadata editor of an asset being created or edited: its component, whether its
 * metadata is valid, and the metadata it writes into a request.
 */
public class SelectionHolder {

    private final MetadataEditor editor;
    private final Pane component = new VBox();

    private SelectionHolder(MetadataEditor editor) {
        this.editor = editor;
        if (editor.getNode() != null) {
            component.getChildren().add(editor.getNode());
        }
    }

    /**
     * An editor of the given type for the documents (MetadataDefinitions; none when null), with
     * the forms of the model. The namespace, parent and asset say where the metadata goes.
     */
    public static SelectionHolder create(NamespaceRef namespace, Asset2 parent, MetadataFormHolder model,
            Asset asset, List documents, Marker source, MetadataEditorType type) {
        MetadataEditor editor = type.create(source, model);
        editor.setItems(documents);
        return new SelectionHolder(editor);
    }

    public Pane getComponent() {
        return component;
    }

    public void addListener(ChangeListener2 listener) {
        editor.addListener(listener);
    }

    public boolean isValid() {
        return editor.isValid();
    }

    public ConfigSource getSelection() {
        return editor.getSelection();
    }

    /**
     * The metadata is sent only when complete.
     */
    public boolean allowsIncompleteMeta() {
        return false;
    }

    /**
     * The metadata is sent only when valid.
     */
    public boolean allowsInvalidMeta() {
        return false;
    }

    public void writeTo(XmlWriter writer) {
        editor.applyFilter(writer);
    }
}
