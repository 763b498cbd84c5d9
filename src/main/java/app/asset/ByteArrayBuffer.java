package app.asset;

import java.io.OutputStream;

public class ByteArrayBuffer extends OutputStream
{
	private byte[] buf;
	private int count;
	
	/**
	 * Creates a new byte array output stream. The buffer capacity is
	 * initially 32 bytes when size is -1, though its size increases if necessary.
	 */
	public ByteArrayBuffer(int size)
	{
		// -1 selects the 32-byte default. Any other negative size fails at array creation.
		if(size==-1)        
			buf = new byte[32];
		else
			buf = new byte[size];
		count = 0;
	}

	/**
	 * resets the stream, growing the buffer to at least the given capacity
	 * 
	 * @param size
	 */
	public void reset(int size)
	{
	    count = 0;
	    if(buf.length < size)
	        buf = new byte[size];
	}
	
	/**
	 * Creates a newly allocated byte array. Its size is the current
	 * size of this output stream and the valid contents of the buffer
	 * have been copied into it.
	 *
	 * @return the current contents of this output stream, as a byte array.
	 * @see java.io.ByteArrayOutputStream#size()
	 */
	public byte[] toByteArray()
	{
	    // Copies only the count valid bytes, not the spare capacity.
	    byte[] newbuf = new byte[size()];
	    System.arraycopy(buf, 0, newbuf, 0, size());
		return newbuf;
	}

	/**
	 * Returns the length of data in the underlying array.
	 *
	 * @return the number of valid bytes in this output stream.
	 */
	public int size()
	{
		return count;
	}
    
	/**
	 * @see java.io.ByteArrayOutputStream#write(int)
	 */
	@Override
	public void write(int b)
	{
		// Grows by a fixed 32 bytes each time the array is full.
		if (count == buf.length)
		{
		    byte[] newbuf = new byte[buf.length+32];
		    System.arraycopy(buf, 0, newbuf, 0, buf.length);
		    buf = newbuf;
		}
		
		buf[count++] = (byte)b;
	}
    
	/**
	 * @see java.io.ByteArrayOutputStream#write(byte[], int, int)
	 */
	@Override
	public void write(byte b[], int off, int len)
	{
		// Also grows when the data would exactly fill the array.
		if (count + len >= buf.length)
		{
		    // Grows by the shortfall, but by at least 32. Example: length 32, count 30, len 50
		    // gives shortfall 48, so the new length is 80.
		    int size = (count + len - buf.length < 32 ? 32 : count + len - buf.length);
		    
		    byte[] newbuf = new byte[buf.length + size];
		    System.arraycopy(buf, 0, newbuf, 0, buf.length);
		    buf = newbuf;
		}

		
		System.arraycopy(b, off, buf, count, len);
		count += len;
	}
}
