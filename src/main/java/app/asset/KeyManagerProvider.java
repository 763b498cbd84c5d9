package app.asset;

import javax.net.ssl.X509KeyManager;

/**
 * Provides the {@link X509KeyManager} used to authenticate local entities (also known as
 * "client authentication"). Unless the key manager of the {@link KeyStoreConfig} is used directly, all
 * operations are delegated to it through an {@link AliasKeyManager}, which prefers a set alias.
 */
public class KeyManagerProvider implements KeyManagerSource
{
	private final KeyStoreHelper keyStoreHelper = new DefaultKeyStoreHelper();
	private final KeyStoreConfig config;
	private X509KeyManager keyManager;
	private String alias = null;
	private static KeyManagerProvider instance = null;
	
	/**
	 * Shared alias used by every AliasKeyManager that was given no alias of its own.
	 */
	static String defaultAlias = null;

	private static ThreadLocal aliasHolder = new ThreadLocal();
		 
	public KeyManagerProvider(KeyStoreConfig config)
	{
		this(config, null);
	}
	
	/**
	 * The key manager is chosen once here. A later change to SslSupport.useDirectManagers does not
	 * affect this instance.
	 */
	public KeyManagerProvider(KeyStoreConfig config, String alias)
	{
		this.config = config;
		this.alias = alias;
		if (SslSupport.useDirectManagers())
		{
			this.keyManager = config.getKeyManager();
		}
		else
		{
			// The wrapping manager forces the given alias, or defaultAlias when the given alias is
			// null.
			this.keyManager = new AliasKeyManager(this.config, alias);
		}
	}
	
	@Override
	public X509KeyManager getKeyManager()
	{
		return this.keyManager;
	}
	
}
