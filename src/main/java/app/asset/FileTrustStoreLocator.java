package app.asset;

import java.io.File;

/**
 * A trust store in a file, of the given type (null: the platform's default type), opened with
 * the given password or else the default one.
 */
public class FileTrustStoreLocator implements TrustStoreLocation {
    private final String type;
    private final File file;
    private final PasswordProvider passwordProvider;
    private final PasswordProvider defaultPasswordProvider;

    public FileTrustStoreLocator(File file, PasswordProvider passwordProvider, PasswordProvider defaultPasswordProvider) {
        this(null, file, passwordProvider, defaultPasswordProvider);
    }

    public FileTrustStoreLocator(String type, File file, PasswordProvider passwordProvider, PasswordProvider defaultPasswordProvider) {
        this.type = type;
        this.file = file;
        this.passwordProvider = passwordProvider;
        this.defaultPasswordProvider = defaultPasswordProvider;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public File getTrustStoreFile() {
        return file;
    }

    @Override
    public PasswordProvider getPasswordProvider() {
        return passwordProvider;
    }

    @Override
    public PasswordProvider getDefaultPasswordProvider() {
        return defaultPasswordProvider;
    }
}
