/*
 * Ends the chain by completing with the previous step's fetch request.
 */
package app.asset;

class AssetTemplateLoadTask extends TaskStep {
    @Override
    protected void execute() {
        Object r = getChain().getResult();
        complete((AssetGetTemplateRequest)r);
    }
}
