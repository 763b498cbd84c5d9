/*
 * Registers the namespace event parser and service listener with EventRegistry once; the static
 * flag turns later calls into no-ops.
 */
package app.asset;

public class NamespaceRegistrar {
	
	private static boolean initialized = false;

	public static void register(){

		if (initialized) {
			// Only register once.
			return;
		}
		EventRegistry.register( "namespace", new NamespaceEventParser());
		EventRegistry.register("asset.namespace.service", new NamespaceServiceHandler());
		initialized = true;
		
		
	}
}
