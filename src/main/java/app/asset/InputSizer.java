/*
 * Declares one method that measures an input stream and returns a long.
 */
package app.asset;

import java.io.InputStream;

public interface InputSizer
{
	public long measure(InputStream in);
}
