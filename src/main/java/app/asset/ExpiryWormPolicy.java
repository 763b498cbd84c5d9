/*
 * WORM policy that also reads an expiry date, defaulting to the latest representable Date when
 * absent.
 */
package app.asset;

import java.util.Date;

public class ExpiryWormPolicy extends WormPolicy {

    private Date expiry;

    public ExpiryWormPolicy(XmlElement xml) {
        super(xml);
        this.expiry = xml.getDateOrDefault("expiry", new Date(Long.MAX_VALUE));
    }

    public Date getExpiry() {
        return expiry;
    }
}
