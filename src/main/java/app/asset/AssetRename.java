/*
 * Renames an asset by sending its id and new name to the asset.move service. Any parsed response
 * is taken as success.
 */
package app.asset;

public class AssetRename extends ServiceCall {

    /**
     * Construct a new request to rename an Asset.
     */
    public AssetRename(ServiceRoute route, long id, String name) {
        this.route = route;
        this.id = id;
        this.name = name;
    }

    protected Boolean parseResult(XmlElement xe) {
        return true;
    }

    protected void writeArgs(DocumentHandler dd) {
        dd.add("id", this.id);
        dd.add("name", this.name);
    }

    protected String getServiceName() {
        return "asset.move";
    }

    private ServiceRoute route;

    private long id;

    private String name;
}
