package app.asset;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>An input stream that reads chunked data, each chunk preceded by a 4-byte length header;
 * a length of -1 marks the last chunk.</p>
 */
public class ChunkedInputStream extends InputStream
{
	private InputStream in;
	private int chunkRemaining;
	private byte[] headerBuf = new byte[4];
	private long bytesRead;
	private long limit;
	private boolean lastChunkSeen;
	
	public ChunkedInputStream(InputStream in) { this(in, Long.MAX_VALUE); }
	public ChunkedInputStream(InputStream in, long limit)
	{
		this.in = in;
		this.chunkRemaining = 0;
		this.limit = limit;
	}
	
	@Override
	public int available() throws IOException
	{
		// -1 is a latched end state. Once the end marker or the limit is reached, no further
		// header is read.
		if(chunkRemaining == -1)
			return 0;
		else if(chunkRemaining == 0) // New chunk was not started yet, read header
		{
			// available() may consume a header from the underlying stream to learn the next chunk
			// size.
			if((chunkRemaining = readChunkHeader()) == -1) // End of stream?
				return 0;
			
			return chunkRemaining;
		}
		else // In chunk, return stored size
		{
			return chunkRemaining;
		}
	}

	@Override
	public int read() throws IOException
	{
		if(chunkRemaining == -1)
			return -1;
		else while(chunkRemaining == 0) // New chunk was not started yet, read header
			if((chunkRemaining = readChunkHeader()) == -1) // End of stream?
				return -1;
		
		// Read an actual value from the chunk
		int value = in.read();
		// chunkRemaining and bytesRead change only for bytes actually returned.
		if(value != -1)
		{
			--chunkRemaining;
			++bytesRead;
		}
		
		return value;
	}
	
	@Override
	public int read(byte[] buf, int offset, int length) throws IOException
	{
		if(chunkRemaining == -1)
			return -1;
		else while(chunkRemaining == 0) // New chunk was not started yet, read header
			if((chunkRemaining = readChunkHeader()) == -1) // End of stream?
				return -1;
		
		// Read at most the rest of the current chunk
		if(length > chunkRemaining)
			length = chunkRemaining;
		
		int read = in.read(buf, offset, length);
		
		// Adjust chunk size and return "read" bytes
		if(read != -1)
		{
			chunkRemaining -= read;
			bytesRead += read;
		}
		return read;
	}

	private int readChunkHeader() throws IOException
	{
		// Past the limit, the stream reports its end without reading anything more. Example: limit
		// 10 and one 6-byte chunk gives 4+6=10, so no further header is read.
		if(bytesRead >= limit)
			return -1;
		
		StreamUtil.readFully(in, headerBuf);
		int length = ByteReader.readInt(headerBuf, 0);
		// -1 marks the last chunk, and 0 is accepted as a length. Anything below -1 is rejected.
		if(length < -1)
			throw new IOException("Invalid chunk length found (at offset="+bytesRead+"): "+length);
		
		bytesRead += 4;
		if(length == -1) // Indicator of last chunk
		{
			lastChunkSeen = true;
			return -1;
		}

		return length;
	}
	
	@Override
	public void close() throws IOException
	{
		// Drains the rest of the chunk data up to the end marker before closing the underlying
		// stream.
		if(!lastChunkSeen)
		{
			// Detect the end of the chunk stream
			try
			{
				// Skip to the next chunk
				if(chunkRemaining > 0)
				{
					StreamUtil.skipFully(in, chunkRemaining);
					bytesRead += chunkRemaining;
					chunkRemaining = 0;
				}
				
				while(!lastChunkSeen) // Loop until last chunk is seen
				{
					int chunkLength = readChunkHeader();
					if(chunkLength == -1)
						break;
					StreamUtil.skipFully(in, chunkLength);
					bytesRead += chunkLength;
				}
			}
			catch(EOFException e) // May have failed during chunk header parsing due to not seeing enough data for a full chunk header
			{
				lastChunkSeen = true;
			}
		}
		
		if(in != null) // Cleared once the stream has been closed
		{
			// Clearing in makes a second close a no-op.
			in.close();
			in = null;
		}
	}
}
