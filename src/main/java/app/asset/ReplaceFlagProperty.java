package app.asset;

/**
 * Whether a download share needs a password.
 */
class ReplaceFlagProperty extends PropertyLoader {

    ReplaceFlagProperty(String key) {
        super(key);
    }

    @Override
    void applyValue(XmlNode elem) {
        if (elem != null) {
            ServerSettings.downloadSharePasswordRequired = Boolean.parseBoolean(elem.getValue());
        }
    }
}
