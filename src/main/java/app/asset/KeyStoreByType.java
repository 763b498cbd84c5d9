/*
 * Creates an empty in-memory KeyStore of the given type on first request and caches it. It reports
 * the built-in default password provider as its own.
 */
package app.asset;

import arc.network.secure.ExKeyStoreProblem;

import java.security.KeyStore;

/**
 * A KeyStore provider that creates an empty, in-memory KeyStore of the given type
 */
public class KeyStoreByType extends BaseKeyStoreConfig
{
	private final String type;
	private PasswordProvider passwordProvider = new DefaultPasswordProvider();
	private KeyStore keyStore;
	
	public KeyStoreByType(String storeType)
	{
		this.type = storeType;
	}

	@Override
	public synchronized KeyStore getKeyStore() 
	{ 
		// Synchronized so that concurrent first callers share one store.
		if (keyStore == null) keyStore = createKeyStore();
		return keyStore;
	}
	
	@Override
	protected PasswordProvider getPasswordProvider() { return passwordProvider; }

	private KeyStore createKeyStore()
	{
		try
		{
			KeyStore result = KeyStore.getInstance(type);
			result.load(null, null);
			return result;
			
		}
		catch (Exception e) 
		{
			// Failures such as an unknown store type become an unchecked ExKeyStoreProblem, and
			// the next call tries again.
			throw new ExKeyStoreProblem("Could not open KeyStore", e);
		}
	}
}
