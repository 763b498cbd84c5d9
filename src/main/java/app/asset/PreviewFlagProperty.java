package app.asset;

/**
 * Whether users may create collections; unset allows it.
 */
class PreviewFlagProperty extends PropertyLoader {

    PreviewFlagProperty(String key) {
        super(key);
    }

    @Override
    void applyValue(XmlNode elem) {
        if (elem != null) {
            ServerSettings.collectionCreationAllowed = Boolean.parseBoolean(elem.getValue());
        }
    }
}
