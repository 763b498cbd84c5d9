/*
 * Holds a password wrapped by CharArrayUtil and returns it unwrapped on each request.
 */
package app.asset;

public class CopiedPassword implements PasswordProvider
{
	private final char[] password;
	
	public CopiedPassword(char[] pwd)
	{
		this.password = CharArrayUtil.wrap(pwd);
	}
	
	@Override
	public char[] getPassword()
	{
		return CharArrayUtil.unwrap(password);
	}
}
