/*
 * Loads a KeyStore of the given type from a file on first use and caches it, so later calls return
 * the same instance.
 */
package app.asset;

import arc.network.secure.ExKeyStoreProblem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.KeyStore;

public class FileKeyStore extends BaseKeyStoreConfig
{
	private final String type;
	private PasswordProvider passwordProvider;
	private final File file;
	private KeyStore keyStore;

	public FileKeyStore(String storeType, File file, PasswordProvider passwordProvider)
	{
		this.type = storeType;
		this.file = file;
		this.passwordProvider = passwordProvider;
	}

	@Override
	public synchronized KeyStore getKeyStore() 
	{ 
		// Synchronized so that concurrent first callers load the store only once.
		if (keyStore == null) keyStore = loadKeyStore();
		return keyStore;
	}
	
	@Override
	protected PasswordProvider getPasswordProvider() { return passwordProvider; }

	private KeyStore loadKeyStore()
	{
		try
		{
			KeyStore result = KeyStore.getInstance(type);
			
			// With no file, an empty in-memory store is created.
			if (file == null) result.load(null, null);
			else if (PathUtil.exists(file))
			{
				// Read the KeyStore from the file
				final InputStream in = openFileStream();
				try
				{
					// Without a password provider, the store is loaded with a null password.
					if (getPasswordProvider() == null) result.load(in, null);
					else result.load(in, getPasswordProvider().getPassword());
				}
				finally
				{
					in.close();
				}
			}
			else
			{
				// A missing file is prepared through PathUtil and an empty store is returned;
				// nothing is written into the file here.
				PathUtil.prepareFile(file);
				result.load(null, null);
			}
			
			return result;
			
		}
		catch (Throwable e) 
		{
			// Any failure, such as a wrong password or an unknown type, becomes an unchecked
			// ExKeyStoreProblem. Because keyStore stays null, the next call tries to load again.
			throw new ExKeyStoreProblem("Could not load KeyStore", e);
		}
	}

	private InputStream openFileStream() throws FileNotFoundException
	{
		return new FileInputStream(file);
	}
	
}
