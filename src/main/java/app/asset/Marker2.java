package app.asset;

/**
 * Marker interface.
 */
public interface Marker2 {}
