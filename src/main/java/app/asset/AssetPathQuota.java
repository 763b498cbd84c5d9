package app.asset;

import arc.mf.model.quota.Quota;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class represent the quota information of an asset. The quota is
 * recorded against the path of the asset itself, together with any inherited
 * quotas.
 * 
 * 
 */
public class AssetPathQuota extends Quota {

    private String path;

    public AssetPathQuota(Asset asset, XmlElement xml) {
        super(xml, false);
        this.path = asset.getPath();
    }

    public AssetPathQuota(XmlElement xml) {
        super(xml, true);
        this.path = xml.selectText("path");
    }

    /**
     * Returns null when the element is null, or when it has neither inherited quotas nor a "used"
     * value. Otherwise inherited quotas come first and this asset's own quota is appended last.
     */
    public static Collection parseQuotas(Asset asset, XmlElement parentElement) {

        /* reject */
        if (parentElement == null)
            return null;

        /* start with any inherited quotes */
        Collection quotes = parentElement.selectFiltered("inherited", new PathQuotaFactory());

        /* add ourself */
        boolean selfQuota = parentElement.getLongOrDefault("used", -1) != -1;
        // A "used" value with no inherited list still needs a list to hold the self quota. A
        // stored "used" of exactly -1 reads as absent.
        if ((quotes == null)&&(selfQuota))
            quotes = new ArrayList(1);

        /* append the local quota (self) */
        if ((quotes != null) && (selfQuota))
            quotes.add(new AssetPathQuota(asset, parentElement));

        return quotes;
    }

}
