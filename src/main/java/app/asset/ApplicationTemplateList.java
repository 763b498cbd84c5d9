/*
 * Parses the asset elements of a query reply into templates and filters them for the namespace the
 * list was built with, keeping those visible there whose criteria match.
 */
package app.asset;

import java.util.Collection;
import java.util.List;

/**
 * Wrapper for a set of Mediaflux application templates.
 */

public class ApplicationTemplateList {

    private List templates;
    long namespaceId;

    public ApplicationTemplateList(long namespaceId, XmlElement xml) {
	this.namespaceId = namespaceId;

	templates = xml.selectFiltered("asset", new ApplicationTemplateMapper(this));
    }

    public boolean isEmpty() {
        return CollectionChecks.isEmpty(templates);
    }

    public Collection findByCriteria(String singleCriteria) {
	return filterByCriteria(CollectionUtil.asList(singleCriteria));
    }

    public Collection filterByCriteria(Collection matchAll) {
	if (isEmpty()) {
	    // Returns null, not an empty collection, when nothing was parsed, so callers must check
	    // for null.
	    return null;
	}
	return CollectionUtils.select(templates, new TemplateFilter(this, matchAll));
    }

}
