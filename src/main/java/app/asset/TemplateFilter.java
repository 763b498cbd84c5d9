/*
 * Predicate used when selecting templates: a template passes only if it is visible from the owning
 * list's namespace and its criteria cover every requested value.
 */
package app.asset;

import java.util.Collection;

// package-private
class TemplateFilter extends EntityPredicate {
    final ApplicationTemplateList owner;
    final Collection criteria;

    TemplateFilter(ApplicationTemplateList owner, Collection criteria) {
        this.owner = owner;
        this.criteria = criteria;
    }

    public boolean matches(ApplicationTemplate t) {
        return
            t.isVisibleTo(owner.namespaceId) &&
            t.matchesCriteria(criteria);
    }

    @Override
    public boolean matches(Object input) {
        return matches((ApplicationTemplate)input);
    }
}
