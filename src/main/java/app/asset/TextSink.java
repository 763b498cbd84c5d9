package app.asset;

/**
 * The <code>TextSink</code> interface specifies a write method that is
 * responsible for consuming string data.
 * 
 */
public interface TextSink {
    /**
     * Consumes the specified chracter data.
     * 
     * @param text The character data to consume.
     */
    public void write(String text);
}
