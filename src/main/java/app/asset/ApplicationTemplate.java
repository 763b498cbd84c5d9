/*
 * Reads one template asset's id and its application-template metadata, then answers the two
 * questions a template filter asks: whether the template is visible from a given namespace, and
 * whether its criteria cover every requested value.
 */
package app.asset;

import java.util.Collection;
import java.util.Iterator;

/**
 * Wrapper for an Mediaflux application template.
 */

public class ApplicationTemplate {

    private long namespaceId;
    private String namespaceScope;
    private String name;
    private String label;
    private String description;
    private	String app;
    private Collection criteria;
    private long id;

    public ApplicationTemplate(XmlElement e) {
	id = e.getLongAt("@id");
        // Every annotation field below is read from this node.
        XmlElement annotationElement = e.findNode("meta/arc.gui.client:application-template");
	namespaceId = annotationElement.getLongAt("namespace-id");
	namespaceScope = annotationElement.selectText("namespace-id/@scope");
	name = annotationElement.selectText("name");
	label = annotationElement.selectText("label");
	description = annotationElement.selectText("description");
	app = annotationElement.selectText("app");
	criteria = annotationElement.selectValues("criteria");
    }

    /**
     * Scope 'all' shows the template everywhere, 'self' only in its own namespace, and
     * 'descendants' only in other namespaces; any other scope hides it. For example, with own
     * namespace 5 and scope 'descendants', asking with 5 gives false and asking with 7 gives true.
     */
    public boolean isVisibleTo(long namespaceId) {
	if (namespaceId == this.namespaceId && (namespaceScope.equals("all") || namespaceScope.equals("self"))) {
	    return true;
	}
	if (namespaceId != this.namespaceId && (namespaceScope.equals("all") || namespaceScope.equals("descendants"))) {
	    return true;
	}
	return false;
    }

    /**
     * An empty request matches every template; otherwise each requested value must appear in
     * criteria, so a template without criteria fails any non-empty request. For example, criteria
     * {a,b} matches {a} but not {a,c}.
     */
    public boolean matchesCriteria(Collection matchAll) {
	if (CollectionChecks.isEmpty(matchAll)) {
	    return true;
	}
	if (CollectionChecks.isEmpty(criteria)) {
	    return false;
	}
	for (Iterator it = matchAll.iterator(); it.hasNext(); ) {
	    String s = (String)it.next();
	    if (!criteria.contains(s)) {
		return false;
	    }
	}
	return true;
    }

    public long getId() { return id; }

    public String getName() { return name; }

    public String getLabel() { return label; }

    public String getDescription() { return description; }

}
