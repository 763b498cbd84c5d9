/*
 * Supplies a password as a char array, the form that KeyStore loading takes.
 */
package app.asset;

public interface PasswordProvider
{
	public char[] getPassword();
}
