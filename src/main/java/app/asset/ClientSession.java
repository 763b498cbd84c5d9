package app.asset;

/**
 * The client's own session, which adds what it knows of itself to each logon request.
 */
public interface ClientSession {

    void addSessionInfo(XmlWriter request);
}
