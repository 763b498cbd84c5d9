/*
 * Action labelled for destroying every asset in a query result; DestroyAssetsRunner carries out
 * the work.
 */
package app.asset;

public class DestroyAssetsAction extends Action 
{
    public DestroyAssetsAction(ActionContext context, AssetQuery2 request) {
        
        super("Destroy assets", "Destroy all assets in the result set", new DestroyAssetsRunner(context, request));
    }
}
