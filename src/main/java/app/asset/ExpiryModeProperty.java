package app.asset;

import arc.mf.widgets.asset.importers.DownloadLinkExpiryMode;

/**
 * How a new download link expires by default (never, duration or date); unless never, the
 * default expiry value is read next.
 */
class ExpiryModeProperty extends PropertyLoader {

    private final ExpiryValueProperty expiryTime;

    ExpiryModeProperty(String key, ExpiryValueProperty expiryTime) {
        super(key);
        this.expiryTime = expiryTime;
    }

    @Override
    void applyValue(XmlNode elem) {
        if (elem == null) {
            return;
        }
        ServerSettings.downloadLinkExpiryMode = DownloadLinkExpiryMode.valueOf(elem.getValue().trim().toUpperCase());
        if (ServerSettings.downloadLinkExpiryMode != DownloadLinkExpiryMode.NEVER) {
            expiryTime.load();
        }
    }
}
