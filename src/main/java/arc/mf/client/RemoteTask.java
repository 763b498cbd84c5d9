package arc.mf.client;

import app.asset.XmlElement;

/**
 * A task that runs on the server, built from the element that describes it.
 */
public class RemoteTask {

    public RemoteTask(XmlElement e) {
    }
}
