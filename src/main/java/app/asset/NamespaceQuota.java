package app.asset;

import arc.mf.model.quota.Quota;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class represent the quota information of a namespace, together with
 * any inherited quotas.
 * 
 * 
 */
public class NamespaceQuota extends Quota {

    private String namespace;

    public NamespaceQuota(NamespaceDetails details, XmlElement xml) {
        super(xml, false);
        this.namespace = details.getPath();
    }

    public NamespaceQuota(XmlElement xml) {
        super(xml, true);
        this.namespace = xml.selectText("namespace");
    }

    /**
     * Returns null for a null element, or when there are no inherited quotas and no "used" value.
     * This namespace's own quota, when present, is added after the inherited ones.
     */
    public static Collection parseQuotas(NamespaceDetails details, XmlElement parentElement) {

        /* reject */
        if (parentElement == null)
            return null;

        /* start with any inherited quotes */
        Collection quotes = parentElement.selectFiltered("inherited", new QuotaMapper());

        /* add ourself */
        boolean selfQuota = parentElement.getLongOrDefault("used", -1) != -1;
        // A "used" value with no inherited list still needs a list for the self quota. A stored
        // "used" of -1 is treated as absent.
        if ((quotes == null)&&(selfQuota))
            quotes = new ArrayList(1);

        /* append the local quota (self) */
        if ((quotes != null) && (selfQuota))
            quotes.add(new NamespaceQuota(details, parentElement));

        return quotes;
    }

}
