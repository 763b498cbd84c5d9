package app.asset;

import arc.xml.XmlDoc;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import lombok.SneakyThrows;

/**
 * The program's settings (such as the saved servers under "login"), kept in an XML file in the
 * user's home, or in the file that the system property {@link #FILE_PROPERTY} names.
 */
public final class AppConfig {

    public static final String FILE_PROPERTY = "assetexplorer.config";

    /**
     * Read once, on first use; save writes it back.
     */
    private static XmlElement config;

    private AppConfig() {
    }

    /**
     * The settings, read from the file on first use. A missing file gives an empty root element.
     */
    @SneakyThrows
    public static synchronized XmlElement getConfig() {
        if (config == null) {
            File file = getFile();
            if (!file.exists()) {
                config = new XmlElement("config");
            } else {
                try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                    config = new XmlDoc().parse(r);
                }
            }
        }
        return config;
    }

    public static synchronized void save() throws IOException {
        if (config == null) {
            return;
        }
        Files.writeString(getFile().toPath(), config.toString(true), StandardCharsets.UTF_8);
    }

    private static File getFile() {
        String path = System.getProperty(FILE_PROPERTY);
        if (path != null) {
            return new File(path);
        }
        return new File(System.getProperty("user.home"), ".assetexplorer.xml");
    }
}
