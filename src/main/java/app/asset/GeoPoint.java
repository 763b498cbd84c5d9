/*
 * Holds one geographic point as a POINT shape whose bounds collapse onto it; elevation stays null
 * when unknown.
 */
package app.asset;

import arc.mf.model.geo.GeoShape;

/**
 * A point: latitude and longitude in degrees, and an elevation when known.
 */
public class GeoPoint implements GeoShape {

    private double latitude;
    private double longitude;
    private Double elevation;

    public GeoPoint(double latitude, double longitude, Double elevation) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
    }

    @Override
    public Type getType() {
        return Type.POINT;
    }

    /**
     * The point's own bounds.
     */
    @Override
    public GeoRectangle getGeometry() {
        // Both north and south take the latitude and both west and east the longitude: point (10,
        // 20) gives 10, 20, 10, 20.
        return new GeoRectangle(latitude, longitude, latitude, longitude, elevation, elevation);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean hasElevation() {
        return elevation != null;
    }

    /**
     * Call only after hasElevation: a null elevation throws NullPointerException on unboxing.
     */
    public double getElevation() {
        return elevation;
    }
}
