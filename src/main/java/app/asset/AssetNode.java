/*
 * Tree node for an asset entry that can be copied and named.
 */
package app.asset;

public interface AssetNode extends TreeItem, ChildSource, Copyable, Named {
	
	AssetNode copy();
	
	AssetEntry getEntry();

}
