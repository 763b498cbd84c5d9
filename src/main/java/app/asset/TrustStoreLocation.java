/*
 * Describes where a trust store lives: its type, its file, its password provider and a default
 * password provider.
 */
package app.asset;

import java.io.File;

public interface TrustStoreLocation
{
	public String getType();
	public File getTrustStoreFile();
	public PasswordProvider getPasswordProvider();
	public PasswordProvider getDefaultPasswordProvider();
}
