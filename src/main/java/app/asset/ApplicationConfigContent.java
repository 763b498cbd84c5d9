/*
 * Holds the text-search settings read from an application configuration's XML, together with the
 * id of the asset the XML came from.
 */
package app.asset;

import arc.mf.model.asset.search.TextSearchConfiguration;

/**
 * Wrapper for the XML content of an application configuration asset.
 */

public class ApplicationConfigContent {
    private TextSearchConfiguration textSearchConfig;
    private long assetId;

    public ApplicationConfigContent(long assetId, XmlElement xml) {
        this.assetId = assetId;

        // A null document leaves textSearchConfig null, so getTextSearchConfig returns null for an
        // asset without XML content.
        if (xml != null) {
            textSearchConfig = new TextSearchConfiguration(xml.findNode("application-configuration/text-search"));
        }
    }

    public TextSearchConfiguration getTextSearchConfig() {
        return textSearchConfig;
    }
}
