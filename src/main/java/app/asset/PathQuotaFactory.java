package app.asset;

import arc.mf.model.quota.Quota;

/**
 * Builds the inherited quotas; each one takes its path from its own "path" element rather than
 * from the asset.
 */
class PathQuotaFactory implements Factory {

    public Quota create(XmlElement element) {
        return new AssetPathQuota(element);
    }

    /**
     * Any argument that is not an XmlElement fails the cast with ClassCastException.
     */
    @Override
    public Object create(Object o) {
        return create((XmlElement) o);
    }
}
