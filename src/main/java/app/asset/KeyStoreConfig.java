/*
 * Gives access to a KeyStore and to key and trust managers built over it. It also offers lookups
 * of the store's aliases and entries and reports whether the store is empty.
 */
package app.asset;

import java.security.KeyStore;
import java.util.Enumeration;

import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

public interface KeyStoreConfig
{
	public KeyStore getKeyStore();
	public X509KeyManager getKeyManager();
	public X509TrustManager getTrustManager();
	public Enumeration getAliases();
	public boolean isEmpty();
	public KeyStore.Entry getEntry(String alias);
	
}
