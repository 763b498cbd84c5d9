/*
 * When its action is done, opens ArchiveDownloadDialog for the stored context and query, passing
 * the fixed strings Results and results.
 */
package app.asset;

class DownloadArchiveRunner implements DoneCallback
{
    final ActionContext context;
    final AssetQuery2 request;
    
    DownloadArchiveRunner(ActionContext context, AssetQuery2 request) {
        this.context = context;
        this.request = request;
    }
    
    @Override
    public void onDone() {
        ArchiveDownloadDialog.showDialog(context, "Results", request, "results");
    }
}
