/*
 * Hands each write to one background thread that writes it to the target stream, with at most one
 * pending buffer at a time. Callers and the writer share the pending fields and the error and
 * closed flags under this stream's monitor. submit waits for the previous buffer to be written,
 * stores the new one, and then starts or wakes the writer. runWriter writes the buffer, clears the
 * slot and notifies. A write error is kept and rethrown to later callers.
 */
package app.asset;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A wrapper for an underlying {@link OutputStream}, that conducts writes asynchronously.
 */
public class AsyncOutputStream extends OutputStream
{
	private OutputStream target;
	private Thread writerThread;
	private byte[] pendingData;
	private int pendingOffset;
	private int pendingLength;
	private boolean sync;
	private IOException writeError;
	private boolean closed;
	
	public AsyncOutputStream(OutputStream target, boolean sync)
	{
		this.target = target;
		this.sync = sync;
	}
	
	@Override
	public void write(int b) throws IOException
	{
		byte[] data = new byte[1];
		data[0] = (byte)b;
		submit(data, 0, 1, false);
	}
	
	@Override
	public void write(byte[] buf, int off, int len) throws IOException
	{
		submit(buf, off, len, sync);
	}
	
	public synchronized void submit(byte[] data, int offset, int length, boolean wait) throws IOException
	{
		if (!awaitWritable()) throw new IOException("Output has been closed/terminated");
		
		// The array is not copied, so its contents must stay unchanged until the writer clears
		// pendingData.
		pendingData = data;
		pendingOffset = offset;
		pendingLength = length;
		
		if (writerThread == null)
		{
			writerThread = new Thread(new WriterTask(this), "Async Output Writer");
			writerThread.start();
		}
		else
		{
			notifyAll();
		}
		
		// With wait true, this returns only after this buffer has been written or the stream
		// closed, or it throws the stored write error.
		if (wait) awaitWritable();
	}
	
	public synchronized boolean awaitWritable() throws IOException
	{
		if (writeError != null) throw writeError;
		
		while (pendingData != null)
		{
			try { wait();} catch (Throwable e) {}
			
			if (writeError != null) throw writeError;
			// Returns false instead of throwing when a close woke this wait while data was still
			// pending.
			if (closed) return false;
		}
		
		return true;
	}
	
	@Override
	public void flush() throws IOException
	{
		awaitWritable();
		target.flush();
	}
	
	@Override
	public synchronized void close() throws IOException
	{
		closeStream(true);
	}

	public synchronized void closeStream(boolean closeUnderlying) throws IOException
	{
		try
		{
			// Drains the pending buffer first; the finally block still closes the target and sets
			// closed if this throws a stored write error.
			awaitWritable();
		}
		finally
		{
			if (closeUnderlying) target.close();
			closed = true;
			notify();
		}
	}
	
	/**
	 * Runs on the writer thread, holding the monitor except while waiting.
	 */
	final synchronized void runWriter()
	{
		while (!closed)
		{
			while (pendingData == null)
			{
				try { wait();} catch (Throwable e) {}
				if (closed) return;					
			}
	
			try
			{
				target.write(pendingData, pendingOffset, pendingLength);
			}	
			catch (IOException ioe)
			{
				// The error is stored and the writer thread ends; the next submit, flush or close
				// rethrows it.
				writeError = ioe;
				return;
			}
			finally
			{
				// Cleared even after a failed write, so a waiting submitter wakes and sees
				// writeError.
				pendingData = null;
				notify();
			}
		}
	}

}
