/*
 * Builds the action list for a query result. Archive download and destroy are always offered, in
 * that order, and Send to Sink is added only when the members collection has items.
 */
package app.asset;

import java.util.Collection;
import java.util.List;

public class ResultSetActions 
{
    public static ActionList build(ActionContext context, AssetQuery2 request, List assets, Collection members) {
        
        ActionList actions = new ActionList();
        
        actions.add(new DownloadArchiveAction(context, request));
        actions.add(new DestroyAssetsAction(context, request));
        
        if(CollectionUtil2.hasItems(members)) {
            actions.add(new SendToSinkAction(context, request, members));
        }
        
        return actions;
    }
}
