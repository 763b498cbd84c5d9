/*
 * A FileKeyStore fixed to the JKS store type, taking the file and password provider as given.
 */
package app.asset;

import java.io.File;

public class JksFileKeyStore extends FileKeyStore
{
	public JksFileKeyStore(File f, PasswordProvider pp)
	{
		super("jks", f, pp);
	}
}
