/*
 * Loads the server's concurrent import request limit into ServerSettings. A missing node or
 * non-integer text keeps the current value.
 */
package app.asset;

class ConcurrentImportSetting extends PropertyLoader {
    ConcurrentImportSetting(String key) {
        super(key);
    }
    @Override
    void applyValue(XmlNode elem) {
        if (elem != null) {
            try {
                ServerSettings.concurrentImportRequests = Integer.valueOf(elem.getValue());
            } catch (NumberFormatException e) { /* IGNORED */ }
        }
    }
}
