/*
 * Holds the state of an asset search and turns it into a query where clause. Setters for target,
 * scope, search text and named clauses mark the query dirty and run every registered Task2
 * listener through notifyChanged. getWhere chains the inner criteria, the text clause, the type
 * prefix, the extra condition and the named clauses through AssetQueryClause.and. getFullWhere and
 * write then put a namespace or collection scope in front of that result. count sends the getWhere
 * result as an asset.query count request, and the answer comes back through CountCallback.
 */
package app.asset;

import arc.mf.model.asset.query.AssetQueryClause;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AssetQuery2 implements QueryCriteria, SortableQuery {


    /**
     * Optional inner criteria; when it is non-null, its where clause is the starting point of
     * getWhere.
     */
    private QueryCriteria criteria;

    /**
     * Taken from a RouteSource passed to setSource; any other kind of source sets it to null.
     */
    private ServiceRoute route;

    /**
     * asset object, collection, or namespace
     */
    private Identified target = null;
    /**
     * When true, the scope also covers sub-namespaces and subcollections of the target
     * (namespace>= or "collection or subcollection of"); when false, it covers only the target
     * itself.
     */
    private boolean inclusive = true;

    private String searchText = null;

    private SortOrder sortOrder;

    /**
     * Any additional conditions to apply.
     */
    private String extraWhere;
    /**
     * Additional conditions referenced by keyword.
     */
    private Map namedClauses;


    /**
     * All six text flags start true, which makes addTextClause use the single "text contains"
     * form.
     */
    private boolean metadataText;
    private boolean nameText;
    private boolean contentText;
    private boolean attributeText;
    private boolean notesText;
    private boolean descriptionText;

    /**
     * Document type that applyType adds as a type='...' condition; null adds no condition.
     */
    private String prefix;

    /**
     * Cleared back to 0 each time the target changes.
     */
    private long assetId=0;

    /**
     * Set to true when changes occur that may invalidate an existing search.
     */
    private boolean dirty;


    /**
     * Task2 callbacks run on every change; the list is created lazily by update.
     */
    private List listeners = null;


    private static boolean flagA = false;
    private static boolean flagB = false;
    private static List cache = null;
    private static boolean flagC = false;
    private static boolean flagD = false;
    private static boolean flagE = false;
    private static boolean flagF = false;
    private static boolean flagG = false;
    private static boolean flagH = false;

    /**
     * Delegates to the other constructor with no extra condition.
     */
    public AssetQuery2() {
        this((String)null);
    }

    /**
     * Default text search options.
     */
    public AssetQuery2(String extraWhere) {

        this.extraWhere = extraWhere;
        metadataText = true;
        nameText = true;
        contentText = true;
        attributeText = true;
        notesText = true;
        descriptionText = true;
        prefix = null;
        dirty = false;
    }


    @Override
    public long getAssetId() {
        return assetId;
    }


    /**
     * Returns false and changes nothing when ObjectUtil.equal finds the source equal to the
     * current target. Otherwise it updates the route and sets the target through setTarget, which
     * notifies listeners. A source that is not Identified clears the target, which widens the
     * query to the whole store.
     */
    public boolean setSource(Object source) {

        if (ObjectUtil.equal(this.target, source)) {

            return false;
        }

        if (source instanceof RouteSource) {

            route = ((RouteSource)source).getRoute();
        } else {

            this.route = null;
        }

        if (source instanceof Identified)
            setTarget((Identified)source);
        else
            setTarget(null);

        return true;
    }


    /**
     * Set the context within which this expression will be evaluated.
     * Setting the target to null means that the criteria of the expression
     * applies to the entire asset store.
     */
    public void setTarget(Identified target) {

        this.target = target;
        // assetId is cleared together with every target change.
        assetId=0;
        notifyChanged();
    }


    @Override
    public boolean isChanged() {

        return this.inclusive;
    }


    /**
     * Set whether sub-namespaces and subcollections of the target are
     * included within the scope of the query.
     */
    public void setInclusive(boolean inclusive) {

        // Listeners are notified even when the value is unchanged, unlike setSearchText and
        // setClause.
        this.inclusive = inclusive;

        notifyChanged();
    }


    public boolean setDefaultClause(String where) {

        // The where text is stored as the named clause "default", so getWhere skips it when
        // filterKeywords contains "default".
        return setClause("default", where);
    }


    /**
     * The text that addTextClause looks for; null searches no text. Returns false without
     * notifying when the text is unchanged.
     */
    public boolean setSearchText(String text) {

        if (StringUtil.equal(searchText, text))
            return false;

        searchText = text;
        notifyChanged();

        return true;
    }


    public boolean setClause(String name, String where) {

        // An absent map or key reads as null. Setting null on a missing name therefore returns
        // false without creating the map.
        if (StringUtil.equal((namedClauses==null) ? null : (String)namedClauses.get(name), where))
            return false;

        if (namedClauses==null)
            namedClauses=new HashMap();

        namedClauses.put(name, where);
        notifyChanged();

        return true;
    }


    /**
     * True only when all six text flags are set; a single false flag switches addTextClause to
     * per-field conditions.
     */
    public boolean isSearchingAll() {

        if (!this.metadataText)
            return false;

        if (!this.nameText)
            return false;

        if (!this.notesText)
            return false;

        if (!this.attributeText)
            return false;

        if (!this.contentText)
            return false;

        if (!this.descriptionText)
            return false;

        return true;
    }


    @Override
    public boolean isSearchDescription() {

        return this.descriptionText;
    }

    @Override
    public boolean isSearchMetadata() {

        return this.metadataText;
    }

    @Override
    public boolean isSearchName() {

        return this.nameText;
    }

    @Override
    public boolean isSearchNotes() {
        return this.notesText;
    }

    @Override
    public boolean isSearchAttributes() {

        return this.attributeText;
    }

    @Override
    public boolean isSearchContent() {

        return this.contentText;
    }

    @Override
    public String getNamespaceFilter() {

        // With no target there is no namespace filter; otherwise the target's description serves
        // as the namespace name, while getCollectionId uses the same target's id.
        if(target==null)
            return null;
        return this.target.getDescription();
    }

    @Override
    public Long getCollectionId() {

        if (target==null)
            return null;
        return this.target.getId();
    }


    public String getPrefix() {

        return prefix;
    }


    @Override
    public String getWhere(boolean removeRestrictions) {

        return getWhere(removeRestrictions, null);
    }


    /**
     * Builds the clause in a fixed order: inner criteria, then text (only when removeRestrictions
     * is true), then type, then the extra condition, then the named clauses whose names are not in
     * filterKeywords. The result stays null when none of these steps contributes anything.
     */
    public String getWhere(boolean removeRestrictions, List filterKeywords) {

        String where = null;

        if (criteria!=null)
            where = (this.criteria!=null) ? this.criteria.getWhere(removeRestrictions) : null;

        if (removeRestrictions)
            where = addTextClause(where);

        where = applyType(where);
        where = applyExtra(where);
        where = applyClauses(where, filterKeywords);

        return where;
    }


    public String addTextClause(String where) {

        if (searchText==null)
            return where;

        // The text is escaped before it is placed between single quotes in each condition below.
        String search = StringUtil.escape(searchText);

        // With every flag set, one "text contains" condition covers all fields.
        if(isSearchingAll()) {
            where = AssetQueryClause.and(where, "text contains '" + search + "'");
        } else {

            // Otherwise one condition is built per selected field, the conditions are joined with
            // or, and the group is wrapped in parentheses before being anded. For example, with
            // only name and notes selected and text x, the result is (name = ignore-case('x') or
            // ntext contains 'x').
            String textWhere = null;

            if (isSearchMetadata()) {
                textWhere = appendOr(textWhere, "mtext contains '" + search + "'");
            }

            if (isSearchName())
                textWhere = appendOr(textWhere, "name = ignore-case('"+search+"')");

            if (isSearchNotes())
                textWhere = appendOr(textWhere, "ntext contains '"+search+"'");

            if (isSearchAttributes())
                textWhere = appendOr(textWhere, "atext contains '"+search+"'");

            if (isSearchDescription())
                textWhere = appendOr(textWhere, "dtext contains '"+search+"'");

            if (isSearchContent())
                textWhere = appendOr(textWhere, "ctext contains '"+search+"'");

              // With every flag off, no text condition is added at all.
              if (textWhere!=null)
                where = AssetQueryClause.and(where, "("+textWhere+")");
        }

        return where;
    }



    private String applyType(String where) {

        if(this.prefix==null)
            return where;
        return AssetQueryClause.and(where, "type='" + StringUtil.escape(this.prefix)+"'");
    }


    private String applyExtra(String where) {

        if(extraWhere==null)
            return where;
        return AssetQueryClause.and(where, this.extraWhere);
    }


    private String applyClauses(String where, List filterKeywords) {

        if(namedClauses==null)
            return where;

        // HashMap iteration order decides the order in which the clauses are anded.
        Iterator it = namedClauses.entrySet().iterator();
        while(it.hasNext()) {

            Map.Entry clause = (Map.Entry)it.next();
            // A null filter list applies every clause.
            if (filterKeywords==null || !filterKeywords.contains(clause.getKey())) {
                where = AssetQueryClause.and(where, (String)clause.getValue());
            }
        }

        return where;
    }



    /**
     * Joins two conditions with or and treats a null first operand as empty; it adds no
     * parentheses, so callers group the result themselves.
     */
    protected static String appendOr(String orig, String other) {

        if (orig == null)
            return other;
        else
            return orig + " or " + other;
    }



    /**
     * Appends without checking for duplicates, so a task added twice runs twice on each change.
     */
    @Override
    public void update(Task2 l) {

        if (listeners == null) {
            listeners = new Vector(4);
        }
        listeners.add(l);
    }


    protected void notifyChanged() {

        // dirty is set before any listener runs, so listeners already see it as true.
        this.dirty = true;

        // Notify anyone interested
        if (listeners == null) {
            return;
        }
        // Listeners run synchronously, in the order they were added.
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            Task2 l = (Task2) it.next();
            l.run();
        }
    }


    /**
     * Uses getWhere(true), so the text clause is included but the namespace or collection scope
     * from getFullWhere is not. The request is sent at once and returned to the caller, and the
     * count arrives later through CountCallback.
     */
    public ServerRequest count(final IdListener callback) {

        String where = getWhere(true);

        XmlWriter args = Session.newServerRequest();

        if (where!=null) args.add("where", where);
        args.add("action","count");

        ServerRequest request = new ServerRequest("asset.query");
        request.setArgs(args.document());
        request.setResultHandler(new CountCallback(this, callback));
        request.send();
        return request;
    }


    public ServiceRoute getRoute() {
        return route;
    }


    @Override
    public SortOrder getSortOrder() {
        return sortOrder;
    }


    /**
     * Puts a scope condition in front of the getWhere result. For example, with inclusive set, a
     * null description, collection id 7 and a where of x, the result is: asset in collection or
     * subcollection of 7 and (x).
     */
    public String getFullWhere(boolean whereOnly) {

        String namespace = getNamespaceFilter();
        Long collection = getCollectionId();
        StringBuilder sb = new StringBuilder();

        if (this.inclusive) {

            // A non-null description takes precedence; the collection id is used only when the
            // description is null.
            if (namespace!=null) {

                sb.append("namespace>='"+StringUtil.escape(namespace)+"'");
            } else if (collection!=null) {

                sb.append("asset in collection or subcollection of "+collection);
            }
        } else {

            if (namespace!=null) {

                sb.append("namespace='"+StringUtil.escape(namespace)+"'");
            } else if (collection!=null) {

                sb.append("asset in static collection "+collection);
            }
        }

        String where = getWhere(whereOnly);

        // When neither a scope nor a where applies, the result is an empty string, not null.
        if (where!=null) {
            if (sb.length()==0)
                sb.append(where);
            else
                sb.append(" and ("+where+")");
        }

        return sb.toString();
    }


    public void write(DocumentHandler dh) {

        write(dh, true);
    }


    /**
     * In the inclusive case, the scope is sent as a separate namespace or collection argument plus
     * the where from getWhere(true), and whereOnly is not used. In the non-inclusive case, the
     * scope is folded into the where text together with getWhere(whereOnly).
     */
    public void write(DocumentHandler dh, boolean whereOnly) {

        String namespace = getNamespaceFilter();
        Long collection = getCollectionId();

        if (this.inclusive) {

            if (namespace!=null) {

                dh.add("namespace", namespace);
            } else if (collection!=null) {

                dh.addValue("collection", collection);
            }

            String where = getWhere(true);

            if (where!=null)
                dh.add("where", where);

        } else {

            String where = null;

            if (namespace!=null) {

                where = "namespace='"+StringUtil.escape(namespace)+"'";
            } else if (collection!=null) {

                where = "asset in static collection "+collection;
            }

            String additional = getWhere(whereOnly);

            if (additional!=null)
                where = (where==null) ? additional : where + " and ("+additional+")";

            dh.add("where", where);
        }
    }

}
