package app.asset;

import javax.net.ssl.X509KeyManager;

/**
 * Supplies the key manager used for client authentication.
 */
public interface KeyManagerSource
{
	/**
	 * @return a {@link X509KeyManager} instance that should be used to provide credentials for client authentication
	 */
	public X509KeyManager getKeyManager();
}
