package app.asset;

import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>An output stream that writes each write as a chunk preceded by a 4-byte length header;
 * closing writes a length of -1 to mark the last chunk.</p>
 */
public class ChunkedOutputStream extends OutputStream
{
	/**
	 * Volatile, so a close on another thread is seen by openStream.
	 */
	private volatile OutputStream out;
	private byte[] headerBuf = new byte[4];
	
	public ChunkedOutputStream(OutputStream out)
	{
		this.out = out;
	}
	
	private OutputStream openStream() throws IOException
	{
		// Read once into a local, so a concurrent close cannot null the stream between the check
		// and the write.
		OutputStream s = out;
		if(s == null) throw new IOException("Stream has been closed");
		return s;
	}
	
	@Override
	public void write(int b) throws IOException
	{
		OutputStream s = openStream();
		writeChunkHeader(s, 1);
		s.write(b);
	}

	@Override
	public void write(byte[] buf, int offset, int length) throws IOException
	{
		OutputStream s = openStream();
		writeChunkHeader(s, length);
		s.write(buf, offset, length);
	}
	
	private void writeChunkHeader(OutputStream s, int size) throws IOException
	{
		ByteReader.writeInt(headerBuf, 0, size);
		s.write(headerBuf);
	}
	
	@Override
	public void close() throws IOException
	{
		// The end marker is written only once. After close, writes throw and further closes do
		// nothing.
		if(out != null)
		{
			writeChunkHeader(out, -1);
			out.close();
			out = null;
		}
	}
}
