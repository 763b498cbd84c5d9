/*
 * NodeSink that passes each delivered node, together with its one Text, to HelpUtil.attach.
 */
package app.asset;

import javafx.scene.Node;
import javafx.scene.text.Text;

class AttributeNodeSink implements NodeSink {

    final Text text;

    AttributeNodeSink(Text text) {

        this.text = text;
    }

    public void accept(Node node) {

        HelpUtil.attach(text, node);
    }
}
