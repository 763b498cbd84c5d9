/*
 * Remote task that also records the user named in its element, or null when there is none.
 */
package app.asset;

import arc.mf.client.RemoteTask;

public class UserRemoteTask extends RemoteTask {
    private UserRef user;

    public UserRemoteTask(XmlElement e) {
        super(e);

        XmlElement ue = e.findNode("user");
        if (ue == null) {
            user = null;
        } else {
            user = new UserRef(ue);
        }
    }
}
