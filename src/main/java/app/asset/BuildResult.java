package app.asset;

import java.util.List;

/**
 * What FormBuilder made for one element of a form definition: its nodes, and the result of the
 * enclosing container it was attached to, which getChild gives (null at the top).
 */
public abstract class BuildResult {

    private BuildResult container;

    public abstract List getNodes();

    public void attachTo(BuildResult container) {
        this.container = container;
    }

    public BuildResult getChild() {
        return container;
    }
}
