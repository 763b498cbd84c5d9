/*
 * Forwards every trust check and the accepted-issuer list to a delegate. The delegate is the given
 * manager or, when none is given, the platform's default X509 trust manager, which is built once
 * in the constructor.
 */
package app.asset;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PermissiveTrustManager implements X509TrustManager
{
	private final X509TrustManager delegate;

	public PermissiveTrustManager(X509TrustManager delegate)
	{
		this.delegate = delegate != null ? delegate : platformTrustManager();
	}

	private static X509TrustManager platformTrustManager()
	{
		try
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Initialising with a null KeyStore makes the factory use the platform's default trust
			// material.
			factory.init((KeyStore) null);
			// The first X509TrustManager among the factory's managers is used.
			for (TrustManager tm : factory.getTrustManagers())
			{
				if (tm instanceof X509TrustManager) return (X509TrustManager) tm;
			}
		}
		catch (GeneralSecurityException e)
		{
			// Setup failures surface from the constructor as IllegalStateException.
			throw new IllegalStateException("Could not initialise the default trust manager", e);
		}
		// Reached when the factory yields no X509 trust manager.
		throw new IllegalStateException("No default X509TrustManager available");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] certChain, String authType) throws CertificateException
	{
		delegate.checkClientTrusted(certChain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certChain, String authType) throws CertificateException
	{
		delegate.checkServerTrusted(certChain, authType);
	}

	@Override
	public java.security.cert.X509Certificate[] getAcceptedIssuers()
	{
		return delegate.getAcceptedIssuers();
	}
}
