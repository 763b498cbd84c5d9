package app.asset;

import javafx.scene.text.Text;

/**
 * Hands the description of a tag, when it has one, to the sink that shows it as help.
 */
class TagBinder {

    final AssetSummary tag;

    TagBinder(AssetSummary tag) {
        this.tag = tag;
    }

    void bind(Object item, NodeSink sink) {
        if (tag.getDescription() != null) {
            sink.accept(new Text(tag.getDescription()));
        }
    }
}
