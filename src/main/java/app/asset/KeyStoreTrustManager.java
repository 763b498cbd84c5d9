/*
 * Verifies certificate chains with the config's trust manager, but first rejects every chain when
 * the config's store is empty by throwing ExEmptyTrustStore. Accepted issuers are gathered from
 * the store's trusted certificate entries.
 */
package app.asset;

import arc.network.secure.ExEmptyTrustStore;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.X509TrustManager;

class KeyStoreTrustManager implements X509TrustManager
{
	private final KeyStoreConfig config;

	public KeyStoreTrustManager(KeyStoreConfig config)
	{
		this.config = config;
	}
	
	@Override
	public void checkClientTrusted(X509Certificate[] certChain, String authType) throws CertificateException
	{
		// The config's trust manager is fetched on each check, not cached here.
		if (config.isEmpty())
		{
			throw new ExEmptyTrustStore();
		}
		config.getTrustManager().checkClientTrusted(certChain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certChain, String authType) throws CertificateException
	{
		if (config.isEmpty())
		{
			throw new ExEmptyTrustStore();
		}
		config.getTrustManager().checkServerTrusted(certChain, authType);
	}

	@Override
	public java.security.cert.X509Certificate[] getAcceptedIssuers()
	{
		// result stays null until the first trusted entry is added through CollectionUtil.add, so
		// a store with no trusted certificates yields an empty array, not null.
		List result = null;
		Enumeration aliases = config.getAliases();
		while (aliases.hasMoreElements())
		{
			KeyStore.Entry entry = config.getEntry((String) aliases.nextElement());
			// Entries of other kinds are skipped.
			if (entry instanceof KeyStore.TrustedCertificateEntry)
			{
				result = CollectionUtil.add(result, (X509Certificate) ((KeyStore.TrustedCertificateEntry) entry).getTrustedCertificate());
			}
		}
		
		return result == null ? new X509Certificate[0] : (X509Certificate[]) result.toArray(new X509Certificate[result.size()]);
	}


}
