package app.asset;

import java.io.IOException;

/**
 *  An abstract source from which <code>Result</code> objects are opened.
 */

public abstract class SkippableSource
  {
    /**
     *  Opens this source with <code>open(false)</code>.
     *
     *  @return the opened result
     */

    public Result openDefault()
      {
        return open(false);
      }

    /**
     *  Open a <code>Result</code> for this source.
     *
     *  @param err implementation-defined flag; openDefault passes false
     *  @return the opened result
     */

    public abstract Result open(boolean err);

    /**
     *  Skips whatever bytes remain in the given source.
     */

    public static void skipRemaining(ByteSource source)
            throws IOException
      {
        long rem = source.remaining();

        // Only a positive count is skipped; a zero or negative remaining() leaves the source
        // untouched.
        if (rem > 0)
          {
            // The whole remainder is requested in a single skip call.
            source.skip(rem);
          }

        return;
      }

    /**
     *  Hook for subclasses; does nothing by default.
     */

    public void reset() { }
  }
