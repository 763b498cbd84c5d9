/*
 * Declares one method that measures an output stream and returns a long.
 */
package app.asset;

import java.io.OutputStream;

public interface OutputSizer
{
	public long measure(OutputStream out);
}
