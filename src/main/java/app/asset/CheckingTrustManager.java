/*
 * Verifies certificate chains with the delegate first and then with the TrustChecker's extra
 * checks. Accepted issuers come from the delegate alone.
 */
package app.asset;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class CheckingTrustManager implements X509TrustManager
{
	private final X509TrustManager delegate;
	private final TrustChecker checker;

	public CheckingTrustManager(X509TrustManager delegate, TrustChecker checker)
	{
		this.delegate = delegate;
		this.checker = checker;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		// If the delegate rejects the chain, its CertificateException propagates and the checker
		// never sees the chain.
		delegate.checkClientTrusted(chain, authType);
		checker.checkClient(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		delegate.checkServerTrusted(chain, authType);
		checker.checkServer(chain, authType);
	}

	@Override
	public java.security.cert.X509Certificate[] getAcceptedIssuers()
	{
		return delegate.getAcceptedIssuers();
	}
}
