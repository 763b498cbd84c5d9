package app.asset;

import java.security.cert.X509Certificate;

/**
 * 
 * Performs additional checks on certificate chains that passed trust verification
 */
public interface TrustChecker
{
	/**
	 * Called only after standard trust verification has passed. Rejection must be an unchecked
	 * exception.
	 */
	public void checkClient(X509Certificate[] certChain, String authType);
	public void checkServer(X509Certificate[] certChain, String authType);
}
