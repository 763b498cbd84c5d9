/*
 * Action offering to transfer and transcode a query's results to a sink, run by SendToSinkRunner
 * with the given members.
 */
package app.asset;

import java.util.Collection;

public class SendToSinkAction extends Action 
{
    public SendToSinkAction(ActionContext context, AssetQuery2 request, Collection members) {
        
        super("Send to Sink", "Transfer and transcode to a sink", new SendToSinkRunner(context, request, members));
    }
}
