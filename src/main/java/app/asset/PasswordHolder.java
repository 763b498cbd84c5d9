/*
 * Returns the exact array given to the constructor, so any change to it is seen by both sides.
 */
package app.asset;

public class PasswordHolder implements PasswordProvider
{
	private char[] password;
	
	public PasswordHolder(char[] password)
	{
		this.password = password;
	}

	@Override
	public char[] getPassword()
	{
		return password;
	}

}
