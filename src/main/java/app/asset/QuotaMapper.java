/*
 * Element factory that wraps each quota element as a NamespaceQuota, returned as a Quota.
 */
package app.asset;

import arc.mf.model.quota.Quota;

// package-private
class QuotaMapper implements Factory {
    public Quota parseQuota(XmlElement e) {
        return new NamespaceQuota(e);
    }

    @Override
    public Object create(Object input) {
        return parseQuota((XmlElement)input);
    }
}
