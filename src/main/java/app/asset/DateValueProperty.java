package app.asset;

/**
 * The date a download share expires by default.
 */
class DateValueProperty extends PropertyLoader {

    DateValueProperty(String key) {
        super(key);
    }

    @Override
    void applyValue(XmlNode elem) {
        if (elem != null) {
            ServerSettings.downloadShareExpiryDate = ((XmlElement)elem).getDate(null);
        }
    }
}
