package app.asset;

import javafx.scene.text.Text;

/**
 * Hands the description of a model's type, when known, to the sink that shows it as help.
 */
class DocTypeBinder {

    final DocType docType;

    DocTypeBinder(DocType docType) {
        this.docType = docType;
    }

    void bind(Object item, NodeSink sink) {
        if (docType != null && docType.getDescription() != null) {
            sink.accept(new Text(docType.getDescription()));
        }
    }
}
