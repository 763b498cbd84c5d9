/*
 * Names a permission by a string, with shared constants for the known names. fromName maps text to
 * those constants without regard to case and makes a fresh instance for any other name. matches
 * compares two permissions by exact name.
 */
package app.asset;

public class Permission {

    public final static Permission ACCESS = new Permission("ACCESS");
    public final static Permission MODIFY = new Permission("MODIFY");
    public final static Permission ADMINISTER = new Permission("ADMINISTER");
    public final static Permission PUBLISH = new Permission("PUBLISH");
    /**
     * The name uses a hyphen, "PUBLISH-ASSETS", while the field uses an underscore.
     */
    public final static Permission PUBLISH_ASSETS = new Permission("PUBLISH-ASSETS");
    public final static Permission CREATE = new Permission("CREATE");
    public final static Permission DESTROY = new Permission("DESTROY");
    public final static Permission EXECUTE = new Permission("EXECUTE");
    public final static Permission ADD_MEMBER = new Permission("ADD-MEMBER");
    public final static Permission REMOVE_MEMBER = new Permission("REMOVE-MEMBER");
    public final static Permission ADMINISTER_CHILDREN = new Permission("ADMINISTER-CHILDREN");
    public final static Permission RENAME = new Permission("RENAME");
    public final static Permission CREATE_ASSETS = new Permission("CREATE-ASSETS");
    public final static Permission ACCESS_ASSETS = new Permission("ACCESS-ASSETS");
    public final static Permission MODIFY_ASSETS = new Permission("MODIFY-ASSETS");
    public final static Permission DESTROY_ASSETS = new Permission("DESTROY-ASSETS");
    public final static Permission ACCESS_ASSET_CONTENT = new Permission("ACCESS-ASSET-CONTENT");
    public final static Permission MODIFY_ASSET_CONTENT = new Permission("MODIFY-ASSET-CONTENT");
    public final static Permission ACCESS_CONTENT = new Permission("ACCESS-CONTENT");
    public final static Permission MODIFY_CONTENT = new Permission("MODIFY-CONTENT");
    public final static Permission LICENCE = new Permission("LICENCE");
    public final static Permission CREATE_COLLECTIONS = new Permission("CREATE-COLLECTIONS");
    public final static Permission MODIFY_COLLECTIONS = new Permission("MODIFY-COLLECTIONS");
    public final static Permission DESTROY_COLLECTIONS = new Permission("DESTROY-COLLECTIONS");
    public final static Permission READ = new Permission("READ");
    public final static Permission WRITE = new Permission("WRITE");

    /**
     * Never changed after construction, so toString, hashCode and matches all reflect the name
     * given to the constructor.
     */
    private String name;

    /**
     * Any string is accepted, including one equal to a constant's name; such an instance matches
     * that constant but is a different object.
     */
    public Permission(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Case-sensitive, unlike fromName: a permission named "read" does not match READ, whose name
     * is "READ".
     */
    public boolean matches(Permission p) {
        return getName().equals(p.getName());
    }

    /**
     * Derived from the name alone, so two permissions that match have the same hash code.
     */
    public int hashCode() {
        return this.name.hashCode();
    }

    public String toString() {
        return this.name;
    }

    /**
     * Tests each known name in turn, ignoring case, and returns the shared constant, so
     * "Modify-Assets" gives MODIFY_ASSETS. A null name throws NullPointerException at the first
     * test.
     */
    public static Permission fromName(String name) {
        if (name.equalsIgnoreCase("access")) {
            return ACCESS;
        }
        if (name.equalsIgnoreCase("modify")) {
            return MODIFY;
        }
        if (name.equalsIgnoreCase("administer")) {
            return ADMINISTER;
        }
        if (name.equalsIgnoreCase("publish")) {
            return PUBLISH;
        }
        if (name.equalsIgnoreCase("publish-assets")) {
            return PUBLISH_ASSETS;
        }
        if (name.equalsIgnoreCase("create")) {
            return CREATE;
        }
        if (name.equalsIgnoreCase("destroy")) {
            return DESTROY;
        }
        if (name.equalsIgnoreCase("execute")) {
            return EXECUTE;
        }
        if (name.equalsIgnoreCase("add-member")) {
            return ADD_MEMBER;
        }
        if (name.equalsIgnoreCase("remove-member")) {
            return REMOVE_MEMBER;
        }
        if (name.equalsIgnoreCase("administer-children")) {
            return ADMINISTER_CHILDREN;
        }
        if (name.equalsIgnoreCase("rename")) {
            return RENAME;
        }

        if (name.equalsIgnoreCase("create-assets")) {
            return CREATE_ASSETS;
        }
        if (name.equalsIgnoreCase("access-assets")) {
            return ACCESS_ASSETS;
        }
        if (name.equalsIgnoreCase("modify-assets")) {
            return MODIFY_ASSETS;
        }
        if (name.equalsIgnoreCase("destroy-assets")) {
            return DESTROY_ASSETS;
        }
        if (name.equalsIgnoreCase("access-asset-content")) {
            return ACCESS_ASSET_CONTENT;
        }
        if (name.equalsIgnoreCase("modify-asset-content")) {
            return MODIFY_ASSET_CONTENT;
        }
        if (name.equalsIgnoreCase("access-content")) {
            return ACCESS_CONTENT;
        }
        if (name.equalsIgnoreCase("modify-content")) {
            return MODIFY_CONTENT;
        }
        if (name.equalsIgnoreCase("licence")) {
            return LICENCE;
        }
        if (name.equalsIgnoreCase("create-collections")) {
            return CREATE_COLLECTIONS;
        }
        if (name.equalsIgnoreCase("modify-collections")) {
            return MODIFY_COLLECTIONS;
        }
        if (name.equalsIgnoreCase("destroy-collections")) {
            return DESTROY_COLLECTIONS;
        }

        // The plain read and write names map to their own constants, separate from ACCESS and
        // MODIFY.
        if (name.equalsIgnoreCase("read")) {
            return READ;
        }
        if (name.equalsIgnoreCase("write")) {
            return WRITE;
        }

        // Unknown names are kept exactly as given, and each call builds a new object, so results
        // should be compared with matches rather than ==. Calling fromName("custom") twice gives
        // two distinct objects that match each other.
        return new Permission(name);
    }

}
