package app.asset;

import arc.mf.access.ActorType;
import arc.mf.model.asset.access.AccessControlListCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pairs an actor, which holds its permissions, with whether the access entry is exclusive.
 */
public class AccessRecord {

    /**
     * @return true if this ACL is exclusive
     */
    public boolean isExclusive() {
        return this.exclusive;
    }

    /**
     * @return the type of the Actor for this ACL
     */
    public String getActorType() {
        // Gives null when there is no actor or no actor type.
        arc.mf.access.ActorType type = getActorTypeObject();
        return type == null ? null : type.type();
    }

    public ActorType getActorTypeObject() {
        return this.actor == null ? null : this.actor.getType();
    }

    /**
     * @return the name of the Actor for this ACL
     */
    public String getActorName() {
        // Unlike getActorType, this requires a non-null actor.
        return this.actor.getName();
    }

    /**
     * Find the Permissions sets for the given category.
     */
    public List getEntries(AccessControlListCategory category) {
        return actor.permissionsFor(category);
    }

    /**
     * Construct an access record for the given actor.
     */
    public AccessRecord(Actor actor, boolean exclusive) {
        this.actor = actor;
        this.exclusive = exclusive;
    }

    /**
     * Given a list of access control elements, construct and return a List of
     * corresponding AccessRecord objects. Permissions are read from the
     * "asset", "metadata" and "content" elements.
     */
    public static List parseList(List elements) {
        // Null input gives null, and an empty list gives an empty list.
        if (elements == null) {
            return null;
        }

        List result = new ArrayList();
        for (Iterator it = elements.iterator(); it.hasNext();) {
            XmlElement ace = (XmlElement) it.next();
            // Only the exact text "exclusive" makes a record exclusive; any other value does not.
            boolean exclusive = isExclusiveType(ace.getText("@type"));
            Actor actor = parseActor(ace);
            // Permissions are added in asset, metadata, content order, so the actor's list follows
            // that order.
            addPermissions(actor, ace.findAll("asset"));
            addPermissions(actor, ace.findAll("metadata"));
            addPermissions(actor, ace.findAll("content"));

            result.add(new AccessRecord(actor, exclusive));
        }
        return result;
    }

    /**
     * Given a list of inherited access control elements, construct and return
     * a List of corresponding AccessRecord objects. Permissions are read from
     * the children of the "access" element.
     */
    public static List parseInheritedList(List elements) {
        if (elements == null) {
            return null;
        }

        List result = new ArrayList();
        for (Iterator it = elements.iterator(); it.hasNext();) {
            XmlElement ace = (XmlElement) it.next();
            boolean exclusive = isExclusiveType(ace.getText("@type"));
            Actor actor = parseActor(ace);
            // Inherited entries nest their permissions under "access", so that element must be
            // present.
            XmlElement pes = ace.findNode("access");

            if (pes.hasChildren()) {
                addPermissions(actor, pes.getChildren());
            }

            result.add(new AccessRecord(actor, exclusive));
        }
        return result;
    }

    private static Actor parseActor(XmlElement ace) {
        String actorName = ace.getText("actor");
        long actorId = ace.getLongAt("actor/@id");

        String actorType = ace.getText("actor/@type");
        return (new Actor(ActorType.getByTypeName(actorType), actorName))
                .setId(actorId);
    }

    private static void addPermissions(Actor actor, List elements) {
        if (elements == null) {
            return;
        }
        for (Iterator it = elements.iterator(); it.hasNext();) {
            XmlElement pe = (XmlElement) it.next();
            // The category comes from the element's local name, so element names must match
            // category names.
            AccessControlListCategory category = AccessControlListCategory
                    .category(pe.getLocalName());
            Permission permission = Asset.parsePermission(pe.getValue());

            actor.addPermission(new ActorPermission(category,
                    permission));
        }
    }

    private static boolean isExclusiveType(String type) {
        return StringUtil.isEqual("exclusive", type);
    }

    private Actor actor;

    private boolean exclusive;
}
