package app.asset;

import java.util.Stack;

/**
 * Reuses request writers across callers. All access is synchronized on the class.
 */
public class WriterPool {

  public static synchronized XmlWriter acquire () {
    XmlWriter writer = null;
    if (pool.empty()) {
      writer = new XmlWriter(32768);
      // Pooling turns on only after acquire first creates a writer. Writers released before then
      // are dropped.
      poolEnabled = true;
    }
    else {
      writer = (XmlWriter)(pool.pop());
    }

    return writer;
  }

  public static synchronized void release (XmlWriter writer) {
    if (writer == null) return;
    // Shared writers are never pooled.
    if (writer.isShared()) return;
    if (poolEnabled) {
      try {
        writer.reset();
        pool.push(writer);
      }
      catch (Throwable t) {
        // Writers that fail to reset are not pooled
      }
    }
  }

  private static Stack pool = new Stack();

  private static boolean poolEnabled = false;

}
