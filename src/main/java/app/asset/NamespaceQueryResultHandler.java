/*
 * Wraps a namespace template query reply as a template list filtered for the query's last
 * namespace id.
 */
package app.asset;

import java.util.List;

// package-private
class NamespaceQueryResultHandler implements ServiceCallback {
    final NamespaceTemplateQuery query;

    NamespaceQueryResultHandler(NamespaceTemplateQuery query) {
        this.query = query;
    }

    @Override
    public ApplicationTemplateList handle(XmlElement r, List warnings) {
        return new ApplicationTemplateList(query.latestNamespaceId, r);
    }
}
