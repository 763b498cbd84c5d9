/*
 * Models a named actor of some ActorType together with the permissions it holds, each paired with
 * an access-control category. An actor is built from a type and name or read from a service reply.
 * permissionsFor narrows the held entries to the bare permissions of one category. Two actors are
 * equal when their types are equal and their names match ignoring case.
 */
package app.asset;

import arc.mf.access.ActorType;
import arc.mf.model.asset.access.AccessControlListCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Actor {

    private long id;
    private String name;
    private ActorType type;

    /**
     * Holds ActorPermission entries; getPermissions returns this same list, so changes made
     * through it show up here.
     */
    private List permissions;

    public Actor() {
        this.permissions = new ArrayList();
    }

    public Actor(ActorType type, String name) {
        this();
        setType(type);
        setName(name);
    }

    /**
     * Built from a service reply, with the id defaulting to -1 when absent. This constructor
     * calls this(), so the permissions list starts empty.
     */
    public Actor(XmlElement xe) {
        this();
        this.id = xe.getLongOrDefault("@id", -1);
        this.type = ActorType.getByTypeName(xe.selectText("@type"));
        this.name = xe.selectText("@name");
    }

    public Actor setId(long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return this.name;
    }

    public Actor setName(String name) {
        this.name = name;
        return this;
    }

    public ActorType getType() {
        return this.type;
    }

    public Actor setType(ActorType type) {
        this.type = type;
        return this;
    }

    public List getPermissions() {
        return this.permissions;
    }

    public void addPermission(ActorPermission acl) {
        this.permissions.add(acl);
    }

    /**
     * Returns a new list of Permission values, not ActorPermission entries. Categories are
     * compared with ==, so only entries holding the very same category object are included; the
     * list is empty when none match.
     */
    public List permissionsFor(AccessControlListCategory category) {
        List permissions = new ArrayList();
        for (Iterator i = getPermissions().iterator(); i.hasNext();) {
            ActorPermission ap = (ActorPermission) i.next();

            if (ap.getCategory() == category) {
                permissions.add(ap.getPermission());
            }
        }
        return permissions;
    }

    @Override
    public String toString() {
        return "Actor [type()=" + getType() + ", name()=" + getName() + ", permissions()=" + getPermissions() + "]";
    }

    /**
     * Id and permissions play no part here: an actor named "Ops" equals one named "ops" of an
     * equal type.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Actor)) {
            return false;
        }
        Actor instance = (Actor) obj;
        if (instance.getType().equals(getType())) {
            if (instance.getName().equalsIgnoreCase(getName())) {
                return true;
            }
        }
        return false;
    }

}
