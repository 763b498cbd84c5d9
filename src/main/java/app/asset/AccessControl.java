package app.asset;

/**
 * The access context of the current thread, as XmlDoc.currentContext returns it. It decides
 * whether values are shown or masked when written as text.
 */
public interface AccessControl {

    public boolean isMasked();
}
