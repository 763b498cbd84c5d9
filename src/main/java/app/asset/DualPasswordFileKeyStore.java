/*
 * Loads a key store file with its own password. If that load fails with ExKeyStoreProblem, it
 * retries once with the default password and keeps using the default after that.
 */
package app.asset;

import arc.network.secure.ExKeyStoreProblem;

import java.io.File;
import java.security.KeyStore;

/**
 * A key store file opened with its own password, or, when that fails, with the default password.
 */
public class DualPasswordFileKeyStore extends FileKeyStore {
    private final PasswordProvider defaultPasswordProvider;
    private boolean useDefault;

    public DualPasswordFileKeyStore(String storeType, File file, PasswordProvider passwordProvider,
            PasswordProvider defaultPasswordProvider) {
        super(storeType, file, passwordProvider);
        this.defaultPasswordProvider = defaultPasswordProvider;
    }

    @Override
    public synchronized KeyStore getKeyStore() {
        // Being synchronized keeps two threads from interleaving the flag check and the retry.
        try {
            return super.getKeyStore();
        } catch (ExKeyStoreProblem e) {
            // Once the default has been tried, a failure is thrown, so there is at most one
            // fallback per instance.
            if (useDefault) {
                throw e;
            }
            useDefault = true;
            return super.getKeyStore();
        }
    }

    @Override
    protected PasswordProvider getPasswordProvider() {
        // After the fallback, the default provider is returned in place of the file's own.
        return useDefault ? defaultPasswordProvider : super.getPasswordProvider();
    }
}
