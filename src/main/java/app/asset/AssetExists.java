/*
 * Asks the asset.exists service whether an asset lives at a path, and reads the answer from the
 * exists element.
 */
package app.asset;

public class AssetExists extends ServiceCall {

    public AssetExists(String path) {
        this.path = path;
    }

    protected Boolean parseResult(XmlElement xe) {
        return xe.getBooleanAt("exists");
    }

    protected void writeArgs(DocumentHandler dd) {
        // The path travels as an id with a prefix, e.g. /a/b is sent as path=/a/b.
        dd.add("id", "path=" + this.path);
    }

    protected String getServiceName() {
        return "asset.exists";
    }

    private String path;
}
