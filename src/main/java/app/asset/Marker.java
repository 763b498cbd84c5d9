package app.asset;

/**
 * Empty interface
 */
public interface Marker {

}
