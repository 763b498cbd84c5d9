/*
 * Registers the parser so that server.broadcast events become broadcast model events.
 */
package app.asset;

public class BroadcastRegistrar {

    public static void register() {
	EventRegistry.register("server.broadcast", new BroadcastEventParser());
    }
}
