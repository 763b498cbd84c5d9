/*
 * Builds a table once, at class load, from each AssetEvent.Action ordinal to a case number for
 * switch statements. CREATE maps to 1, DESTROY maps to 2, and any other action stays 0.
 */
package app.asset;

import arc.mf.model.asset.events.AssetEvent;

/**
 * Ordinal lookup for switches over asset event actions.
 */
public class AssetActionSwitchMap {

	public static final int[] $SwitchMap$arc$mf$model$asset$events$AssetEvent$Action = new int[AssetEvent.Action.values().length];

	static {
		// Each slot is set in its own try block, so a missing constant leaves its slot at 0
		// without stopping the other slot from being set.
		try {
			$SwitchMap$arc$mf$model$asset$events$AssetEvent$Action[AssetEvent.Action.CREATE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$arc$mf$model$asset$events$AssetEvent$Action[AssetEvent.Action.DESTROY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
	}
}
