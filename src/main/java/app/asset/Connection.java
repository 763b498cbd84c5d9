/*
 * Declares what a connection offers: its local address, socket option, limit and flag lookups,
 * opening input and output streams, sending a frame with progress reporting, resetting and
 * flushing.
 */
package app.asset;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketException;

public interface Connection 
{
	public InetAddress getLocalAddress();
	public int getSocketOption(int SO_CONSTANT) throws SocketException;
	public int getSocketLimit(int SO_LIMIT_CONSTANT) throws SocketException;
	public  InputStream openInputStream();
	public OutputStream openOutputStream(long offset);
	public void sendFrame(ProgressListener pl, long limit, boolean isMessage);
	public void reset();
	public void flush() throws IOException;
	public int getSocketFlag(int SO_X) throws SocketException;
}
