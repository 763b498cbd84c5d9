package app.asset;

import arc.mf.client.util.Fuzzy;

/**
 * Common read-only view of an asset: its id, name, path, leaf state and searchability.
 */
public interface AssetEntry extends Identified, Resolvable, Named {

	long getAssetId();
	
	String getName();

	String getPath();
	
	boolean isLeaf();
	
	Fuzzy getFuzzy();

	boolean isSearchable();

	/**
	 * The value the entry travels as in a drag.
	 */
	DataValue getData();

}
