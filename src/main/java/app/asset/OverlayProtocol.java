package app.asset;

/**
 * A network protocol laid over a call's reply, which only a connection that supports it can read.
 */
public interface OverlayProtocol {
}
