/*
 * Registers the asset event parser with EventRegistry under the "asset" subject; the flag makes
 * repeat calls do nothing.
 */
package app.asset;

public class AssetEventRegistrar {

	private static boolean registered=false;

	public static void register() {

		if (registered)
			return;
		EventRegistry.register("asset", new AssetEventFactory());
		registered = true;
	}
}
