package app.asset;

import java.util.List;

/**
 * Takes the actor.self.have reply of RoleSync.sync: each role or perm element names the entry's
 * type and name and holds whether the actor has it. The entries are set, then the listeners told.
 */
class AuthorizationRefreshHandler implements ServiceCallback {

    @Override
    public Object handle(XmlElement r, List warnings) {
        if (r.hasChildren()) {
            for (XmlElement e : (List<XmlElement>)r.getChildren()) {
                PermissionEntry entry = (PermissionEntry)RoleSync.entries.get(new ActorKey(e.value("@type"), e.value("@name")));
                if (entry != null) {
                    entry.setGranted(e.getBoolean());
                }
            }
        }
        RoleSync.notifyListeners();
        return null;
    }
}
