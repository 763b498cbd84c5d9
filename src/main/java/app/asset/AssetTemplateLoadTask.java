package app.asset;

class AssetTemplateLoadTask extends TaskStep {
    @Override
    protected void onResponse() {
        // Expects an AssetGetTemplateRequest from the id parser; a null value passes through.
        Object r = getResult().getValue();
        complete((AssetGetTemplateRequest)r);
    }
}
