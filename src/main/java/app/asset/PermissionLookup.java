/*
 * Finds the first permission source in a list whose own entry is not granted.
 */
package app.asset;

import java.util.Iterator;
import java.util.List;

public class PermissionLookup {

    public static PermissionSource findFirstUnset(List choices) {
        for (Iterator i = choices.iterator(); i.hasNext();) {
            PermissionSource next = (PermissionSource) i.next();

            PermissionEntry pe = next.forPermission(null);
            // Only the grant flag is checked, so an entry decided as refused counts the same as an
            // undecided one; an empty list returns null.
            if (!pe.isGranted()) {
                return next;
            }
        }
        return null;
    }

}
