/*
 * Pairs an asset id with the XML element read from its reply.
 */
package app.asset;

public class AssetXmlContent {
    private long assetId;
    private XmlElement xmlContent;

    public AssetXmlContent(long assetId, XmlElement xml) {
        this.assetId = assetId;
        xmlContent = xml;
    }

}
