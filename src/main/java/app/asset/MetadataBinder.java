package app.asset;

import arc.mf.model.asset.document.MetadataDocument;

import javafx.scene.text.Text;

/**
 * Hands the description of a metadata document type and where the element came from to the sink
 * that shows them as help.
 */
class MetadataBinder {

    final MetadataDocument document;
    final String source;

    MetadataBinder(MetadataDocument document, String source) {
        this.document = document;
        this.source = source;
    }

    void bind(Object item, NodeSink sink) {
        String text = document.getDescription() == null ? "" : document.getDescription() + "\n";
        sink.accept(new Text(text + "Source: " + source));
    }
}
