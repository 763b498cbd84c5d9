package app.asset;

import java.io.File;

/**
 * The client's own configuration: its settings are elements of the program's settings
 * ({@link AppConfig}), its files (such as the "certs" key store) sit in the client's directory in
 * the user's home.
 */
public class ClientConfiguration {

    public Setting getSetting(String name) {
        return new Setting(AppConfig.getConfig().findNode(name));
    }

    public File getFile(String name) {
        return new File(new File(System.getProperty("user.home"), ".assetexplorer"), name);
    }

    /**
     * One named setting; its element is null when the settings have none.
     */
    public static class Setting {
        private final XmlElement element;

        Setting(XmlElement element) {
            this.element = element;
        }

        public XmlElement getElement() {
            return element;
        }
    }
}
