/*
 * Queries, with metadata, the template assets for the 'explorer' app that belong to any id in a
 * list of namespace ids. The resulting list later checks visibility against the last id in that
 * list.
 */
package app.asset;

import java.util.Iterator;
import java.util.List;

/**
 * Wrapper for a Mediaflux asset query for the templates of a set of namespaces.
*/

public class NamespaceTemplateQuery {

    private List namespaceIds;
    long latestNamespaceId;

    public NamespaceTemplateQuery(NamespaceRef namespace) {
        this(CollectionUtil.asList(namespace.getId()));
    }

    public NamespaceTemplateQuery(List namespaceIds) {
        this.namespaceIds = namespaceIds;
        if (!CollectionChecks.isEmpty(namespaceIds)) {
            // The last id is the namespace the templates are viewed from; for example, [1, 4, 9]
            // gives 9. With an empty list, latestNamespaceId stays 0.
            latestNamespaceId = (Long)namespaceIds.get(namespaceIds.size() - 1);
        }
    }

    public TaskChain query() {
        if (CollectionChecks.isEmpty(namespaceIds)) {
            // An empty list sends no query and returns a plain TaskResult.
            return new TaskResult();
        }

        String where =
            "xpath(arc.gui.client:application-template/app,false) = 'explorer'"
            + " and "
            + buildNamespaceCriteria();

        XmlWriter w = Session.newServerRequest();
        w.add("where", where);
        w.add("action", "get-meta");

        return AssetServices.query.query(w.build(), new NamespaceQueryResultHandler(this));

    }

    private String buildNamespaceCriteria() {
        StringBuilder sb = new StringBuilder("(");
        String logic = "";
        for (Iterator iterator = namespaceIds.iterator(); iterator.hasNext(); ) {
            Long namespace = (Long)iterator.next();
            sb.append(logic);
            // All ids are OR-ed in one parenthesised group; for example, [1, 4] gives
            // (xpath(...namespace-id,false) = '1' or xpath(...namespace-id,false) = '4').
            sb.append("xpath(arc.gui.client:application-template/namespace-id,false) = '" + namespace + "'");
            logic = " or ";
        }
        sb.append(")");
        return sb.toString();
    }

}
