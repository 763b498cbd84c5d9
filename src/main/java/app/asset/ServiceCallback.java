/*
 * Maps a service reply, together with any warnings, to a result.
 */
package app.asset;

import java.util.List;

public interface ServiceCallback {
    public Object handle(XmlElement r, List warnings);
}
