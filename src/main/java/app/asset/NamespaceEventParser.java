/*
 * Turns a namespace event element into a NamespaceEvent: it reads the object path with its leaf
 * and acl flags, the child value and the action, and returns null when the action name matches no
 * NamespaceEvent.Action constant.
 */
package app.asset;

import arc.mf.client.util.Fuzzy;
import arc.mf.model.asset.namespace.events.NamespaceEvent;

class NamespaceEventParser implements EventParser {

    @Override
    public ModelEvent parseEvent(String type, XmlElement xe) {

        // parse the service elements
        String object = xe.selectText("object");
        // Missing leaf or acl attributes count as false, so these events carry Fuzzy.YES or
        // Fuzzy.NO, never UNKNOWN.
        boolean leaf = xe.getBooleanOrDefault("object/@leaf", false);
        boolean acl = xe.getBooleanOrDefault("object/@acl", false);
        String child = xe.selectText("child");
        // In case of ROOT_COLLECTION_* this is asset id

        NamespaceEvent.Action action = null;
        try {
            // the action name is matched in upper case
            action = NamespaceEvent.Action.valueOf(xe.selectText("action").toUpperCase());
        } catch (IllegalArgumentException e) {
            // unknown action: no event
        }
        if (action == null) {
            return null;
        }

        switch (action) {
            // For the root-collection actions the child text is an asset id parsed with
            // Long.parseLong; a non-numeric value throws NumberFormatException.
            case ROOT_COLLECTION_CREATE:
            case ROOT_COLLECTION_DESTROY:
            case ROOT_COLLECTION_UNDESTROY:
            case ROOT_COLLECTION_ADD:
            case ROOT_COLLECTION_REMOVE:
                return new NamespaceEvent(
                        xe,
                        new NamespaceRef(object, 
                        (leaf == true) ? Fuzzy.YES : Fuzzy.NO, 
                        (acl == true) ? Fuzzy.YES : Fuzzy.NO),
                        new Asset2(Long.parseLong(child)),    
                        action);

            // Every other action treats child as a namespace path, or null when absent.
            default:
                return new NamespaceEvent(
                        xe,
                        new NamespaceRef(object, (leaf == true) ? Fuzzy.YES : Fuzzy.NO, (acl == true) ? Fuzzy.YES : Fuzzy.NO),
                        (child == null) ? null : new NamespaceRef(child),
                        action);
        }

    }
}
