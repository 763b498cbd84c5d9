/*
 * Callback with a single close method, called by PacketList when it closes all its parts.
 */
package app.asset;

public interface Closeable {

    public void close();

}
