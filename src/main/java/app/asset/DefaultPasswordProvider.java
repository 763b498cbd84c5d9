/*
 * Supplies a fixed built-in password; every call returns the same shared static array.
 */
package app.asset;

public class DefaultPasswordProvider implements PasswordProvider
{
	private static final char[] password = new char[] {'z'};
	
	@Override
	public char[] getPassword() { return password; }
}
