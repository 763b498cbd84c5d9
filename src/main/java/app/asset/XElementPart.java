package app.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of an xelement of a form definition: the nodes of its children's results, in order.
 */
public class XElementPart extends BuildResult {

    private final List children;

    public XElementPart(FormBuilder builder, List children) {
        this.children = children;
    }

    @Override
    public List getNodes() {
        List nodes = new ArrayList();
        if (children != null) {
            for (BuildResult child : (List<BuildResult>)children) {
                nodes.addAll(child.getNodes());
            }
        }
        return nodes;
    }
}
