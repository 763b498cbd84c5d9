/*
 * Builds an asset.destroy request for one asset id, optionally destroying its members too. Any
 * response that reaches parseResult counts as success.
 */
package app.asset;

public class AssetDestroy extends ServiceCall {

    public AssetDestroy(Asset asset, boolean destroyMembers) {
        this(asset.getRoute(), asset.getIdValue(), destroyMembers);
    }

    public AssetDestroy(ServiceRoute route, long id, boolean destroyMembers) {
        this.route = route;
        this.id = id;
        this.destroyMembers = destroyMembers;
    }

    protected Boolean parseResult(XmlElement xe) {
        return true;
    }

    /**
     * The members flag is written only when requested, so by default the argument is left out of
     * the request entirely.
     */
    protected void writeArgs(DocumentHandler dd) {
        dd.addBoolean("imc", true);
        dd.add("id", id);
        if (destroyMembers) {
            dd.addBoolean("members", true);
        }
    }

    protected String getServiceName() {
        return "asset.destroy";
    }

    private ServiceRoute route;

    private long id;

    private boolean destroyMembers;
}
