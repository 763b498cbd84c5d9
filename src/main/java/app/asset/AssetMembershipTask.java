/*
 * A task chain step that requests the asset's template and completes through an
 * AssetMembershipListener when the reply arrives.
 */
package app.asset;

class AssetMembershipTask extends TaskChain {

    final Asset2 asset;

    AssetMembershipTask(Asset2 asset) {
        this.asset = asset;
    }

    @Override
    protected void execute() {
        this.asset.getTemplate(new AssetMembershipListener(this));
    }
}
