package app.asset;

import javax.net.ssl.X509TrustManager;

/**
 * A TrustManager source backed by a {@link KeyStoreConfig}. Its trusted certificate entries
 * are reported as the accepted issuers.
 */
public class KeyStoreTrustSource implements TrustManagerSource
{
	private final KeyStoreHelper helper = new DefaultKeyStoreHelper();
	private final KeyStoreConfig config;
	private X509TrustManager trustManager;

	/**
	 * The manager is fixed at construction. Later changes to SslSupport.useDirectManagers do not
	 * affect it.
	 */
	public KeyStoreTrustSource(KeyStoreConfig config)
	{
		this.config = config;
		if (SslSupport.useDirectManagers())
		{
			this.trustManager = config.getTrustManager();
		}
		else
		{
			this.trustManager = new KeyStoreTrustManager(this.config);
		}
	}
	
	@Override
	public X509TrustManager getTrustManager()
	{
		return this.trustManager;
	}
	
}
