package app.asset;

/**
 * Whether the password of a download share is made in advance.
 */
class FollowLinksProperty extends PropertyLoader {

    FollowLinksProperty(String key) {
        super(key);
    }

    @Override
    void applyValue(XmlNode elem) {
        if (elem != null) {
            ServerSettings.downloadSharePregenerate = Boolean.parseBoolean(elem.getValue());
        }
    }
}
