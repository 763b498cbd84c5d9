/*
 * Turns a service reply into the metadata layout found at asset/meta/layout, or null when there is
 * no reply.
 */
package app.asset;

import java.util.List;

class LayoutLoader implements ServiceCallback {
    final MetadataTemplateMerger merger;
    LayoutLoader(MetadataTemplateMerger merger) {
        this.merger = merger;
    }
    @Override
    public MetadataLayout handle(XmlElement reply, List errors) {
        if (reply == null) {
            return null;
        }
        return new MetadataLayout(reply.findNode("asset/meta/layout"));
    }
}
