package app.asset;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;

/**
 * The nodes FormBuilder made for one element of a form definition.
 */
public class FormPart extends BuildResult {

    private final List nodes;

    public FormPart(FormBuilder builder, Node node) {
        this.nodes = new ArrayList();
        this.nodes.add(node);
    }

    public FormPart(FormBuilder builder, List nodes) {
        this.nodes = nodes;
    }

    @Override
    public List getNodes() {
        return nodes;
    }
}
