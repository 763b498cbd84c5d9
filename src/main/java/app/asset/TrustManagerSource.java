package app.asset;

import javax.net.ssl.X509TrustManager;

/**
 * Supplies the trust manager used to verify peer certificates.
 */
public interface TrustManagerSource
{
	/**
	 * @return a {@link X509TrustManager} instance that should be used to validate client and server certificates
	 * received during authentication
	 */
	public X509TrustManager getTrustManager();
}
