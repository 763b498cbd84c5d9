/*
 * Turns a TrustStoreLocation into a KeyStoreConfig. createKeyStore reads the store type, falling
 * back to the JVM default, and the file and password providers from the location. It then lets
 * ExternalStore.valueFor classify the type, and that result decides which KeyStoreConfig
 * implementation is built.
 */
package arc.network.secure;

import app.asset.DualPasswordFileKeyStore;
import app.asset.KeyStoreByType;
import app.asset.JksFileKeyStore;
import app.asset.FileKeyStore;
import app.asset.TrustStoreLocation;
import app.asset.KeyStoreConfig;
import app.asset.PasswordProvider;

import java.io.File;
import java.security.KeyStore;

public class KeyStoreManagerFactory {
	public KeyStoreManagerFactory() {}
	public KeyStoreConfig createKeyStore(TrustStoreLocation configLocation) {
		
		// When the location gives no type, KeyStore.getDefaultType() is used, so storeType is
		// never null past this point.
		String storeType = configLocation.getType();
		if (storeType == null) {
			storeType = KeyStore.getDefaultType();
		}
		File trustStoreFile = configLocation.getTrustStoreFile();
		PasswordProvider pwdProvider = configLocation.getPasswordProvider();
		PasswordProvider defaultPwdPrvider = configLocation.getDefaultPasswordProvider();
		
		// The match ignores case, so "KeychainStore" and "java" both resolve to constants, while a
		// type such as "pkcs12" gives null and falls through to the file-based branches.
		KeyStoreManagerFactory.ExternalStore externalStore = KeyStoreManagerFactory.ExternalStore.valueFor(storeType);
		KeyStoreConfig location = null;
		
		if (externalStore == KeyStoreManagerFactory.ExternalStore.KEYCHAINSTORE) {
			// A keychain store is opened by its type alone; the file and password providers are
			// not passed on.
			location = new KeyStoreByType(storeType);
		}
		else if (externalStore == KeyStoreManagerFactory.ExternalStore.JAVA) {
			location = new JksFileKeyStore(trustStoreFile, pwdProvider);
		}
		else if (defaultPwdPrvider != null){
			location = new DualPasswordFileKeyStore(storeType, trustStoreFile, pwdProvider, defaultPwdPrvider); 
		}
		else {
			location = new FileKeyStore(storeType, trustStoreFile, pwdProvider);
		}
		return location;
	}

	/**
	 * Store types that are opened by their type alone rather than from a file of that type.
	 */
	public enum ExternalStore {
		KEYCHAINSTORE, JAVA;

		/**
		 * The constant whose name matches the store type, ignoring case, or null.
		 */
		public static ExternalStore valueFor(String storeType) {
			// equalsIgnoreCase returns false for a null argument, so a null type yields null
			// rather than an exception.
			for (ExternalStore s : values()) {
				if (s.name().equalsIgnoreCase(storeType)) {
					return s;
				}
			}
			return null;
		}
	}
}
