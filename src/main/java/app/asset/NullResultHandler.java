/*
 * Callback that ignores the reply and yields null; it holds no state, so INSTANCE can be shared.
 */
package app.asset;

import java.util.List;

public class NullResultHandler implements ServiceCallback {

    public static final NullResultHandler INSTANCE = new NullResultHandler();

    @Override
    public Void handle(XmlElement r, List warnings) { return null; }

}
