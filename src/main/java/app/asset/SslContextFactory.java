/*
 * Builds a TLS SSLContext from one key manager and one trust manager, each taken from its source
 * at creation time.
 */
package app.asset;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * A class that assembles an SSLContext for use with the specified trust and key managers.
 */
public class SslContextFactory 
{

	private final KeyManagerSource keyManagerSource;
	private final TrustManagerSource trustSource;

	public SslContextFactory(KeyManagerSource keySource, TrustManagerSource trustSource)
	{
		this.keyManagerSource = keySource;
		this.trustSource = trustSource;
	}

	public SSLContext createSslContext()
	{
		// A null source passes null to SSLContext.init, which then uses the platform's default
		// managers for that role.
		final KeyManager[] keyManagers = keyManagerSource == null ? null : new KeyManager[] { keyManagerSource.getKeyManager() };
		final TrustManager[] trustManagers = trustSource == null ? null : new TrustManager[] { trustSource.getTrustManager() };

		try
		{
			final SSLContext sslContext = SSLContext.getInstance("TLS");
			// A null SecureRandom lets the provider pick its default source of randomness.
			sslContext.init(keyManagers, trustManagers, null);
			return sslContext;
		}
		catch(Exception e)
		{
			// Failures are handed to Dialogs.report, and whatever it returns is thrown.
			throw Dialogs.report(e);
		}
	}
}
