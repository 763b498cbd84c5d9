package app.asset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * A task to load the set of saved search templates that might apply to this container.
 * 
 */
public class SearchLoader {
    private Stack stack;

    public SearchLoader(Stack stack) {
        this.stack = stack;
    }

    /**
     * Load the templates from the server
     */
    public TaskChain load() {
        // we need to send a query to the server to find the templates that might match the
        // application.
        // we do that by generating the list of IDs that accompany the information and then send
        // them as part of the query.

        List list = new ArrayList();
        // Stack iteration runs bottom to top, so the IDs keep that order; every element must be an
        // AssetEntry or the cast throws.
        for (Iterator it = stack.iterator(); it.hasNext();) {
            AssetEntry entry = (AssetEntry) it.next();
            list.add(entry.getId());
        }

        NamespaceTemplateQuery query = new NamespaceTemplateQuery(list);
        SearchLoadTask task = new SearchLoadTask(this);
        // The load task runs after the query step and reads the query result from the chain.
        TaskChain result = query.query().then(task);
        
        return result;
    }
}
