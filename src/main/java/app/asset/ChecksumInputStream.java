package app.asset;

import java.io.IOException;
import java.util.zip.Checksum;

/**
 * A wrapper that measures the checksum of bytes read from the underlying {@link ByteSource}
 * as given by the provided {@link Checksum} implementation. The total number of bytes read 
 * is also registered.
 */
public class ChecksumInputStream extends ByteSource
{
	private ByteSource source;
	private boolean closeSource;
	private Checksum checksum;
	private long bytesRead;
	
	public ChecksumInputStream(ByteSource source, Checksum checksum)
	{
		super();
		this.source = source;
		this.closeSource = true;
		this.checksum = checksum;
	}

	public long getChecksum() { return checksum.getValue(); }

	@Override
	public long skipRemaining() throws IOException
	{
		return source.skipRemaining();
	}

	@Override
	public int read(byte[] buf, int offset, int length) throws IOException
	{
		int read = source.read(buf, offset, length);
		if(read != -1)
		{
			// Uses the count actually read, not the requested length. This way unfilled buffer
			// space never enters the checksum.
			checksum.update(buf, offset, read);
			bytesRead += read;
		}
		
		return read;
	}
	
	@Override
	public int read() throws IOException
	{
		int read = source.read();
		if(read != -1)
		{
			// Only the low byte is added. -1 (end of stream) never reaches the checksum.
			checksum.update((byte)read);
			++bytesRead;
		}
		
		return read;
	}
	
	@Override
	public int available() throws IOException
	{
		return source.available();
	}
	
	@Override
	public long getFirstRead()
	{
		return source.getFirstRead();
	}
	
	@Override
	public long getLastRead()
	{
		return source.getLastRead();
	}
	
	@Override
	public void close() throws IOException
	{
		// closeSource is always true here, so closing this stream always closes the source.
		if(closeSource)
			source.close();
	}
}
