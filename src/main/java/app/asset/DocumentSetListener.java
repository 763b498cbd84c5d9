/*
 * Callback that a DocumentSet runs once all of its documents have reported.
 */
package app.asset;

public interface DocumentSetListener {

	public void onLoaded(DocumentSet docSet);
}
