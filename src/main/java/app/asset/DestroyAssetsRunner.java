/*
 * When its action is done, opens AssetDestroyPanel for the stored context and query; nothing is
 * destroyed directly here.
 */
package app.asset;

class DestroyAssetsRunner implements DoneCallback 
{
    final ActionContext context;
    final AssetQuery2 request;
    
    DestroyAssetsRunner(ActionContext context, AssetQuery2 request) {
        
        this.context = context;
        this.request = request;
    }
    
    @Override
    public void onDone() {
        AssetDestroyPanel.show(context, request);
    }
}
