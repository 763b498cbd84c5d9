package app.asset;

/**
 * Has no members and does not implement Marker.
 */
public class EmptyMarker {
	
}
