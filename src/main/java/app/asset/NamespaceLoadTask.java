/*
 * Second step of the dialog chain that NamespaceDetails2 builds. execute reads the previous step's
 * result as a MetadataFormHolder, runs the namespace query and passes the result to
 * ListResultHandler. That handler carries this task on, so CollectionResultHandler can complete it
 * with the menu.
 */
package app.asset;

import javafx.stage.Window;

class NamespaceLoadTask extends TaskStep {
    
    final AssetQuery2 request;
    final Window window;
    final NamespaceRef namespace;
    final TaskCallback callback;
    final NamespaceDetails2 owner;
    
    NamespaceLoadTask(NamespaceDetails2 owner, AssetQuery2 request, Window window, NamespaceRef namespace, TaskCallback callback) {
        this.owner = owner;
        this.request = request;
        this.window = window;
        this.namespace = namespace;
        this.callback = callback;
    }

    @Override
    protected void execute() {
        MetadataFormHolder context = (MetadataFormHolder)getChain().getResult();
        AssetQueryExecutor.execute(request, new ListResultHandler(this, context));
    }
}
