package app.asset;

/**
 * Whether a new download link has a password by default.
 */
class OverwriteFlagProperty extends PropertyLoader {

    OverwriteFlagProperty(String key) {
        super(key);
    }

    @Override
    void applyValue(XmlNode elem) {
        if (elem != null) {
            ServerSettings.downloadLinkPasswordRequired = Boolean.parseBoolean(elem.getValue());
        }
    }
}
