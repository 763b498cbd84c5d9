/*
 * Action for downloading a query's result set as one archive, run through DownloadArchiveRunner.
 */
package app.asset;

public class DownloadArchiveAction extends Action 
{
    public DownloadArchiveAction(ActionContext context, AssetQuery2 request) {
        
        super("Download as Archive", "Download result set as an archive", new DownloadArchiveRunner(context, request));
    }
}
