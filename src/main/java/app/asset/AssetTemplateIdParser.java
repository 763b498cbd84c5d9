/*
 * Turns a template query reply into a fetch request for the id it names, or null when no id is
 * present.
 */
package app.asset;

// package-private
class AssetTemplateIdParser implements ResultParser {
    @Override
    public AssetGetTemplateRequest parse(XmlElement e) {
        Long id = e.getLongOrDefault("id", (Long)null);
        if (id == null) return null;

        return new AssetGetTemplateRequest(id);
    }
}
