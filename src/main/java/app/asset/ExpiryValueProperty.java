/*
 * Parses the element's value into ServerSettings.downloadLinkExpiryDefault: a count and a unit
 * become a duration, and any other value becomes a date.
 */
package app.asset;

import arc.mf.dtype.TimeDuration;

import java.util.concurrent.TimeUnit;

/**
 * The default expiry of a new download link: a duration ("7 days") or a date.
 */
class ExpiryValueProperty extends PropertyLoader {

    ExpiryValueProperty(String key) {
        super(key);
    }

    @Override
    void applyValue(XmlNode elem) {
        if (elem == null) {
            return;
        }
        String[] duration = elem.getValue().trim().split("\\s+");
        // "7 days" becomes seven TimeUnit.DAYS; the unit must spell a TimeUnit name, so "7 day"
        // throws.
        if (duration.length == 2 && duration[0].matches("\\d+")) {
            ServerSettings.downloadLinkExpiryDefault = new ExpiryValue(new TimeDuration(Long.parseLong(duration[0]),
                    TimeUnit.valueOf(duration[1].toUpperCase())));
        } else {
            ServerSettings.downloadLinkExpiryDefault = new ExpiryValue(((XmlElement)elem).getDate(null));
        }
    }
}
