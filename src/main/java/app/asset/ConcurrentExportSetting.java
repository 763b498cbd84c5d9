/*
 * Loads the server's concurrent export request limit into ServerSettings. A missing node or
 * non-integer text keeps the current value.
 */
package app.asset;

class ConcurrentExportSetting extends PropertyLoader {
    ConcurrentExportSetting(String key) {
        super(key);
    }
    @Override
    void applyValue(XmlNode elem) {
        if (elem != null) {
            try {
                ServerSettings.concurrentExportRequests = Integer.valueOf(elem.getValue());
            } catch (NumberFormatException e) { /* IGNORED */ }
        }
    }
}
