/*
 * Holds the options for an asset download; the constructor sets the defaults, and only flatten and
 * location have setters here.
 */
package arc.mf.model.asset.task;

import app.asset.AssetPlaceholder;
import arc.mf.client.agent.modules.asset.AssetDownloadTask;

public class AssetDownloadControls {

	private boolean verifyChecksums;
	private boolean includeContent;
	private boolean includeMetadata;
	
	private boolean flatten;
	private boolean skipExisting;
	private boolean overwrite;
	private int retryCount;
	private AssetPlaceholder callback;
	private String location;
	private AssetDownloadTask.CollisionProcessing collisionProcessing;
	private String filter;

	/**
	 * The defaults verify checksums and include content and metadata, with no flattening, skipping
	 * or overwriting, no retries, and no callback or filter. Name collisions are resolved by
	 * RENAME, and location stays null until set.
	 */
	public AssetDownloadControls() {
		this.verifyChecksums = true;
		this.includeContent = true;
		this.includeMetadata = true;
		this.flatten = false;
		this.skipExisting = false;
		this.retryCount = 0;
		this.callback = null;
		this.collisionProcessing = AssetDownloadTask.CollisionProcessing.RENAME;
		this.filter = null;
		this.overwrite = false;
	}

	public void setFlatten(boolean flatten) {
		this.flatten = flatten;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
