/*
 * Copies bytes from an input stream to an output stream or a file. The public copy and copyToFile
 * overloads fill in defaults and all reach the private seven-argument copy, which returns early
 * for a zero count or self-measuring streams, applies CopyLimits and picks either one buffer or
 * two alternating buffers written through an AsyncOutputStream. Both paths run copyLoop. Buffers
 * come from static pools keyed by the fixed sizes in bufferSizes: the synchronized acquireBuffer
 * hands them out and releaseBuffer takes them back when the loop ends. copyToFile also opens and
 * closes the file and can force it to storage, timing that step through an IoMeter.
 */
package arc.streams;

import app.asset.AsyncOutputStream;
import app.asset.InputSizer;
import app.asset.OutputSizer;
import app.asset.ActivityTracker;
import app.asset.BufferSizeHint;
import app.asset.CopyLimits;
import app.asset.ChunkedInput;
import app.asset.ByteSource;
import app.asset.MeteredFileOutputStream;
import app.asset.CopyProgress;
import app.asset.PathUtil;
import app.asset.ProgressIndicator;
import app.asset.DurationFormat;
import app.asset.ByteCountSink;
import arc.exception.AbortedException;
import app.asset.Clock;
import app.asset.IoMeter;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.Checksum;

public class StreamCopy {
	/**
	 * Pool sizes from 1 MiB down to 1 KiB in descending order. acquireBuffer depends on this
	 * order, and releaseBuffer files a buffer back by matching its exact length.
	 */
	public static int[] bufferSizes = new int[] {1048576, 524288, 262144, 131072, 65536, 16384, 8192, 4096, 1024};
	/**
	 * One free list per entry of bufferSizes at the same index, each created on first use.
	 */
	private static List[] bufferPools = new List[bufferSizes.length];
	/**
	 * The default size above which a copy is double-buffered; -1 turns that off unless CopyLimits
	 * supplies a threshold.
	 */
	private static volatile long chunkThreshold = -1L;

	public static long copy(InputStream in, OutputStream out, long count) throws IOException {
		return copy(in, out, count, null, null);
	}

	public static long copy(ByteSource bin, OutputStream out) throws IOException
	{
		// The byte source's own length is used as the count.
		return copy(bin, out, bin.getLength(), null, null);
	}
	
	public static long copy(ByteSource bin, OutputStream out, CopyProgress copyHandler) throws IOException
	{
		return copy(bin, out, bin.getLength(), null, copyHandler);
	}
	
	public static long copy(InputStream in, OutputStream out, long count, CopyLimits limits) throws IOException
	{
		return copy(in, out, count, limits, null);
	}
	
	public static long copy(InputStream in, OutputStream out) throws IOException
	{
		// A count of -1 means the length is unknown: copyLoop then reads until the source runs dry
		// instead of expecting an exact number of bytes.
		return copy(in, out, -1L, null, null);
	}
	
	public static long copy(ByteSource bin, OutputStream out, long count) throws IOException
	{
		return copy(bin, out, count, null, null);
	}
	
	public static long copyToFile(InputStream in, File out, long count, CopyLimits limits, StreamCopy.ForceToStorage syncLevel) throws IOException
	{
		return copyToFile(in, out, count, limits, syncLevel, null);
	}
	
	public static long copyToFile(InputStream in, File out, long count, CopyLimits limits, StreamCopy.ForceToStorage syncLevel, IoMeter metering) throws IOException
	{
		// A MeteredFileOutputStream is used only when an IoMeter is supplied.
		FileOutputStream fos = null;
		long result;
		
		if (metering == null) {
			fos = new FileOutputStream(out);
		}
		else {
			fos = new MeteredFileOutputStream(out);
		}
		try {
			result = copy(in, fos, count, limits);

			// The stream is flushed before the force so that buffered bytes reach the channel.
			// NONE still flushes but forces nothing.
			if (syncLevel != null) {
				fos.flush();

				long startTime = 0L;
				if (metering != null) {
					// Only the duration of the force itself is passed to metering.end, and the
					// finally block records it even when the force throws.
					startTime = Clock.now();
					metering.begin();
				}
				try {
					syncLevel.force(fos);
				}
				finally {
					if (metering != null)
						metering.end(Clock.now() - startTime);
				}
			}
			return result;
		}
		finally {
			// The file is closed on every exit, including a failed copy or force.
			fos.close();
		}
	}
	
	public static long copyToFile(ByteSource bin, File out) throws IOException
	{
		return copyToFile(bin, out, bin.getLength());
	}

	public static long copyToFile(ByteSource bin, File out, long count) throws IOException
	{
		return copyToFile(bin, out, count, null);
	}

	public static long copyToFile(ByteSource bin, File out, long count, StreamCopy.ForceToStorage syncLevel) throws IOException
	{
		return copyToFile(bin, out, count, (CopyLimits)null, syncLevel);
	}
	
	private static long copy(InputStream in, OutputStream out, long count, CopyLimits limits, CopyProgress copyHandler) throws IOException
	{
		return copy(in, out, count, limits, copyHandler, null, null);
	}
	
	private static long copy(InputStream in, OutputStream out, long count, CopyLimits limits, CopyProgress copyHandler, ByteCountSink sink, Checksum checksum) throws IOException
	{
		// A zero count returns before any buffer or progress tracking is set up.
		if (count == 0L) {
			return 0L;
		}
		// Streams that can measure or transfer themselves take over the whole copy, and count,
		// limits and progress are not applied.
		if ((in instanceof OutputSizer)) {
			return ((OutputSizer)in).measure(out);
		}
		if ((out instanceof InputSizer)) {
			return ((InputSizer)out).measure(in);
		}

		long maxChunkSize = chunkThreshold;
		long minBufferSize = 512L;
		long maxBufferSize = java.lang.Long.MAX_VALUE;

		// Limits without doubleBuffer always force the single-buffer path. With doubleBuffer, the
		// static threshold is kept unless the limits carry their own.
		if (limits != null) {
			if (limits.doubleBuffer) {
				if (limits.hasChunkThreshold())
					maxChunkSize = limits.chunkThreshold;
			} else {
				maxChunkSize = -1L;
			}
			minBufferSize = limits.minBufferSize;
			maxBufferSize = limits.maxBufferSize;
		}

		// Sizes above the chunk threshold are copied with two buffers and an asynchronous writer
		boolean knownSize = (maxChunkSize != -1L) && (count > maxChunkSize);
		// For example, with a threshold of 4,194,304 and a count of 10,000,000 the copy is
		// double-buffered. A count of -1 never exceeds a threshold, so unknown lengths always use
		// one buffer.
		if (knownSize) {
			return copyDoubleBuffered(in, out, count, minBufferSize, maxBufferSize, copyHandler, sink, checksum);
		}
		return copySingleBuffered(in, out, count, minBufferSize, maxBufferSize, copyHandler, sink, checksum);
	}
	
	private static long copySingleBuffered(InputStream in, OutputStream out, long count, long minBufferSize, long maxBufferSize, CopyProgress copyHandler, ByteCountSink sink, Checksum checksum) throws IOException
	{
		return copyLoop(in, out, count, minBufferSize, maxBufferSize, copyHandler, false, sink, checksum);
	}
	
	/**
	 * Runs the copy with one or two pooled buffers. A known count must be fully delivered or an
	 * EOFException is thrown; an unknown count reads until the source reports no more data. Every
	 * exit unregisters the ProgressIndicator and returns the buffers to their pools.
	 */
	private static long copyLoop(InputStream in, OutputStream out, long count, long minBufferSize, long maxBufferSize, CopyProgress copyHandler, boolean isDoubleBuffered, ByteCountSink sink, Checksum checksum) throws IOException
	{
		byte[] currentBuffer = null;
		byte[] buffer = null;
		byte[] altbuffer = null;
		AsyncOutputStream aos = null;

		ProgressIndicator pi = new ProgressIndicator(count);
		// Registers this copy for activity tracking; the outer finally pops it on every exit.
		ActivityTracker.push("stream-copy(in,out)", pi);
		try
		{
			boolean knownSize = count != -1L;
			
			ChunkedInput chunkedIn = null;
			long chunkSize;
			if (!knownSize) {
				// The chunk size starts at minBufferSize and is replaced by the stream's preferred
				// size, or raised to in.available() when that is larger.
				chunkSize = minBufferSize;
				if ((in instanceof BufferSizeHint)) {
					chunkSize = ((BufferSizeHint)in).preferredBufferSize();
				}
				else {
					int available = in.available();
					if (available > chunkSize) {
						chunkSize = available;
					}
				}
				if ((in instanceof ChunkedInput))
					chunkedIn = (ChunkedInput)in;
			}
			else {
				chunkSize = count;
			}
			// The size is clamped to maxBufferSize and rounded down to a pool size. For a count of
			// 5,000 that is 4,096, so the copy runs as chunks of 4,096 and 904 bytes. Any count of
			// 1 MiB or more gets a 1 MiB buffer.
			buffer = acquireBuffer(chunkSize, maxBufferSize);
			if (isDoubleBuffered)
			{
				altbuffer = acquireBuffer(chunkSize, maxBufferSize);
				// In double-buffered mode every write goes through the AsyncOutputStream, which
				// wraps the caller's stream.
				aos = new AsyncOutputStream(out, false);
				out = aos;
			}


			try
			{
				long copiedSoFar = 0L;

				long startTime = System.currentTimeMillis();
				if (knownSize) {
					long nextProgress = Long.MAX_VALUE;
					long progressPosition = 0L;
					if (copyHandler != null) {
						// Without a handler nextProgress stays at Long.MAX_VALUE, so the abort
						// check never runs.
						nextProgress = copyHandler.checkInterval();
					}
					long totalCount = count;

					while (count > 0L) {
						currentBuffer = determineCurrentBuffer(currentBuffer, buffer, altbuffer, isDoubleBuffered);
	
						// Each chunk is the smaller of the bytes still owed and the buffer length.
						chunkSize = count;
						if (chunkSize > currentBuffer.length)
							chunkSize = currentBuffer.length;
						int chunkLength = (int)chunkSize;

						int totalReadBytes = 0;
						long readStartTime = System.currentTimeMillis();
						while (chunkLength > 0)
						{
							// Once checkInterval bytes have been read since the last check, the
							// counter resets and isAborted is consulted before the next read.
							if ((copyHandler != null) && (progressPosition >= nextProgress)) {
								progressPosition = 0L;
								if (copyHandler.isAborted()) {
									throw new AbortedException();
								}
							}
							int readCount;
							try
							{
								readCount = in.read(currentBuffer, totalReadBytes, chunkLength);
							}
							catch (AbortedException ae) {
								throw ae;
							}
							catch (Throwable t) {
								throw new IOException("Failed to read " + chunkLength + " byte(s) from source after reading " + copiedSoFar + " out of " + totalCount + " byte(s): " + t.getMessage(), t);
							}
							
							// A source that ends before the promised count is a failure, even if
							// some bytes were already copied.
							if (readCount <= 0) {
								throw new EOFException();
							}
							totalReadBytes += readCount;
							chunkLength -= readCount;
							copiedSoFar += readCount;
							progressPosition += readCount;
						}
						long readEndTime = System.currentTimeMillis();
						try
						{
							writeChunk(currentBuffer, 0, totalReadBytes, out, sink, checksum);
							pi.advance(totalReadBytes);
							// count drops only after a successful write, so on a write failure
							// totalCount - count is the number of bytes already written before
							// this chunk.
							count -= chunkSize;
						}
						catch (AbortedException ae)
						{
							throw ae;
						}
						catch (Throwable t)
						{
							// The message reports the elapsed time since the copy began, the time
							// to fill this chunk and the time from the end of the read to the
							// failure, each both formatted and in milliseconds.
							long writeEndTime = System.currentTimeMillis();

							long totalTime = writeEndTime - startTime;
							long readTime = readEndTime - readStartTime;
							long writeTime = writeEndTime - readEndTime;
							throw new IOException("Failed to write to destination (attempting to write " + totalReadBytes + " byte(s). Written " + (totalCount - count) + " out of " + totalCount + "). Total read/write time: " + DurationFormat.format(totalTime) + " [" + totalTime + " ms], last read time: " + DurationFormat.format(readTime) + " [" + readTime + " ms], last write time: " + DurationFormat.format(writeTime) + " [" + writeTime + " ms]: " + t.getMessage(), t);
						}
					}
					// Reaching here means exactly totalCount bytes were read and written.
					long copied = totalCount;
					return copied;
				}

				// Unknown size: read until the source is exhausted
				long readSoFar = 0L;
				// sizeWriter is never changed, so this loop ends only through a return or an
				// exception.
				int sizeWriter = 1;
				while (sizeWriter != 0) {
					currentBuffer = determineCurrentBuffer(currentBuffer, buffer, altbuffer, isDoubleBuffered);

					// With an unknown size each pass tries to fill the whole buffer.
					chunkSize = currentBuffer.length;
					int chunkLength = 0;
					int remaining = (int)chunkSize;
					long chunkCopiedSoFar = readSoFar;
					while (remaining > 0) {
						int readCount = in.read(currentBuffer, chunkLength, remaining);
						// A read that returns nothing ends the copy. If in.available() is also 0,
						// any partly filled chunk is written and the total is returned. If nothing
						// was read at all, an EOFException is thrown. Otherwise the partial chunk
						// is written only when this pass read something.
						if (readCount <= 0)
						{
							if (in.available() <= 0) {
								if (chunkLength > 0) {
									writeChunk(currentBuffer, 0, chunkLength, out, sink, checksum);
									pi.advance(chunkLength);
								}
								return readSoFar;
							}
							if (readSoFar == 0L) {
								throw new EOFException();
							}
							if ((readSoFar != chunkCopiedSoFar) && (chunkLength > 0)) {
								writeChunk(currentBuffer, 0, chunkLength, out, sink, checksum);
								pi.advance(chunkLength);
							}
							return readSoFar;
						}
						chunkLength += readCount;
						remaining -= readCount;
						readSoFar += readCount;
						// A ChunkedInput can end a chunk early, so the bytes read so far are
						// written before the buffer is full.
						if ((chunkedIn != null) && (chunkedIn.shouldContinueRead() != true)) {
							break;
						}
			          }

					writeChunk(currentBuffer, 0, chunkLength, out, sink, checksum);
					pi.advance(chunkLength);
				}
				long copied = readSoFar;

				return copied;
			}
			catch (AbortedException ae)
			{
				throw ae;
			}
			catch (IOException e) {
				throw e;
			}
			catch (Throwable t)
			{
				throw new IOException(t);
			}
			finally
			{
				// Buffers go back to their pools on every exit, normal or failed, once the
				// asynchronous stream is closed.
				try {
					if (aos != null) {
						aos.closeStream(false); 
					}
				}
				finally {
					if (buffer != null) {
						releaseBuffer(buffer);
					}
					buffer = null;
					if (altbuffer != null) {
						releaseBuffer(altbuffer);
					}
					altbuffer = null;
				}
			}
		}		
		finally {

			ActivityTracker.pop();
		}
	}

	/**
	 * On the first call buffA is returned. After that, double-buffered copies switch between buffA
	 * and buffB on each chunk, so consecutive chunks are read into different arrays.
	 * Single-buffered copies always get buffA.
	 */
	private static byte[] determineCurrentBuffer(byte[] currBuff, byte[] buffA, byte[] buffB, boolean doubleBuffer)
	{
		if (currBuff == null) {
			return buffA;
		}
		if (doubleBuffer)
		{
			if (currBuff == buffA) return buffB; 
			
		}
		return buffA;
	}		

	/**
	 * The sink counter and the checksum are updated only after out.write returns, so they cover
	 * only bytes that were written.
	 */
	private static void writeChunk(byte[] buffer, int pos, int count, OutputStream out, ByteCountSink sink, Checksum checksum) throws IOException {
		out.write(buffer, pos, count);
		if (sink != null)
			sink.add(count);
		if (checksum != null)
			checksum.update(buffer, pos, count);
	}

	private static long copyDoubleBuffered(InputStream in, OutputStream out, long count, long minBufferSize, long maxBufferSize, CopyProgress copyHandler, ByteCountSink sink, Checksum checksum) throws IOException
	{
		return copyLoop(in, out, count, minBufferSize, maxBufferSize, copyHandler, true, sink, checksum);
	}
	
	public static byte[] acquireBuffer(long neededBufferSize)
	{
		return acquireBuffer(neededBufferSize, neededBufferSize);
	}
	
	/**
	 * Returns the largest pool size that does not exceed the request, with 1 KiB as the floor.
	 * Examples: a request of 100,000 gets 65,536; a request of 500 gets 1,024; a request of 0 or
	 * less gets 1 MiB. The method is synchronized because the pools are shared static lists.
	 */
	public static synchronized byte[] acquireBuffer(long neededBufferSize, long maxSize)
	{
		// maxSize applies only when it is positive.
		if ((maxSize > 0L) && (neededBufferSize > maxSize))
			neededBufferSize = maxSize;
		int bufferSizeIx = 0; 
		if (neededBufferSize > 0L) {
			// The scan stops at the first size less than or equal to the request, which relies on
			// bufferSizes being in descending order.
			for (bufferSizeIx = 0; (bufferSizeIx < bufferSizes.length) && (neededBufferSize < bufferSizes[bufferSizeIx]); bufferSizeIx++);
			
			if (bufferSizeIx == bufferSizes.length) {
				bufferSizeIx = bufferSizes.length - 1;
			}
		}
		int bufferSize = bufferSizes[bufferSizeIx];
		
		List usableBuffers = bufferPools[bufferSizeIx];
		if (usableBuffers == null) {
			usableBuffers = new LinkedList();
			bufferPools[bufferSizeIx] = usableBuffers;
		}
		// An empty pool grows by one new buffer, which is handed out at once.
		if (usableBuffers.size() == 0) {
			byte[] newBuffer = new byte[bufferSize];
			usableBuffers.add(newBuffer);
		}
		return (byte[])usableBuffers.remove(0);
	}
	
	/**
	 * Files the buffer under the pool whose size equals its length. Buffers from acquireBuffer
	 * always have such a length and their pool list already exists.
	 */
	public static synchronized void releaseBuffer(byte[] buffer) {
		int bufferSizeIx;
		for (bufferSizeIx = 0; (bufferSizeIx < bufferSizes.length) && (buffer.length != bufferSizes[bufferSizeIx]); bufferSizeIx++);
		
		bufferPools[bufferSizeIx].add(buffer);
	}

	/**
	 * How far copyToFile pushes written data to the storage device: not at all, file content only,
	 * or content and metadata.
	 */
	public enum ForceToStorage
	{
	  NONE, DATA, META_AND_DATA;
	  /**
	   * True only for META_AND_DATA.
	   */
	  public boolean metadata()
	  {
	    switch (StreamCopy.ForceToStorage.this) {
	    case META_AND_DATA: 
	      return true;
	    }
	    return false;
	  }
	  
	  public void force(FileOutputStream fos)
	    throws IOException
	  {
	    // Maps DATA to FileChannel.force(false), which writes file content only, and META_AND_DATA
	    // to force(true), which also writes metadata. NONE does nothing.
	    switch (StreamCopy.ForceToStorage.this) {
	    case META_AND_DATA:
	      fos.getChannel().force(true);
	      break;
	    case DATA: 
	      fos.getChannel().force(false);
	      break;
	    }
	  }
	  
	  public void force(FileChannel fc, IoMeter metering)
	    throws IOException
	  {
	    // Uses the same mapping as the stream variant but goes through PathUtil.force, which also
	    // receives the IoMeter.
	    switch (StreamCopy.ForceToStorage.this) {
	    case META_AND_DATA:
	      PathUtil.force(fc, true, metering);
	      break;
	    case DATA: 
	      PathUtil.force(fc, false, metering);
	      break;
	    }
	  }
	}
}
