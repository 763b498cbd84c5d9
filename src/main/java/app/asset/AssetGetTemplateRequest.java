/*
 * Fetches one asset by id with its content as XML and wraps that content as an application
 * configuration. buildApplicationConfigRequest chains a template query, turns the first hit's id
 * into a request of this type, and the final step passes that request on as the chain's result.
 */
package app.asset;

/**
 * Wrapper for a Mediaflux "asset.get" request for fetching an asset template.
 */

public class AssetGetTemplateRequest extends ServiceRequest {

    private long assetId;

    public AssetGetTemplateRequest(long assetId) {
        this.assetId = assetId;
    }

    public static TaskChain buildApplicationConfigRequest() {
        TaskChain chain = AssetGetXmlRequest.buildTemplateQuery(
                CollectionUtil.asList("application-configuration"),
                new AssetTemplateIdParser());
        return chain.then(new AssetTemplateLoadTask());
    }

    @Override
    protected void writeParameters(XmlWriter w) {
        w.add("id", assetId);
        w.addFlag("content-as-xml", true);
    }

    @Override
    protected String getServiceName() {
        return "asset.get";
    }

    protected ApplicationConfigContent parseContent(XmlElement e) {
        // The content is read from asset/content/xml; if findNode yields null, the wrapper holds
        // no search settings.
        return new ApplicationConfigContent(assetId, e.findNode("asset/content/xml"));
    }

    @Override
    public String getTypeName() {
        return "template";
    }

    @Override
    public String getKey() {
        return String.valueOf(assetId);
    }

    @Override
    protected Object parseResult(XmlElement e) { 
        return parseContent(e);
    }
}
