/*
 * Writes a short as two big-endian bytes and returns the next index, e.g. n=0 returns 2.
 */
package app.asset;

import java.nio.charset.Charset;

public class ByteUtil
{
	private static final Charset utf8Charset = Charset.forName("UTF-8");

	public static int writeShort(byte[] bytes, int n, short val)
	{
		bytes[n++] = (byte)((val >> 8) & 0xff);
		bytes[n++] = (byte)(val & 0xff);
		return n;
	}
}
