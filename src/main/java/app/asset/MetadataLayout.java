package app.asset;

/**
 * A metadata layout: the layout element of an asset's metadata (asset/meta/layout).
 */
class MetadataLayout {

    private final XmlElement element;

    MetadataLayout(XmlElement element) {
        this.element = element;
    }
}
