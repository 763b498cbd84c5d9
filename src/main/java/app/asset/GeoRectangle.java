/*
 * Holds the edges of a shape's bounds in degrees, plus an elevation range that may be absent; it
 * is built once and only read afterwards.
 */
package app.asset;

/**
 * The bounds of a geographic shape, in degrees, with the range of its elevation when known.
 */
public class GeoRectangle {

    private double north;
    private double west;
    private double south;
    private double east;
    /**
     * Null when elevation is unknown; GeoPoint sets both ends to the same value, so its range has
     * zero height.
     */
    private Double minElevation;
    private Double maxElevation;

    public GeoRectangle(double north, double west, double south, double east, Double minElevation, Double maxElevation) {
        this.north = north;
        this.west = west;
        this.south = south;
        this.east = east;
        this.minElevation = minElevation;
        this.maxElevation = maxElevation;
    }

    public double getNorth() {
        return north;
    }

    public double getWest() {
        return west;
    }

    public double getSouth() {
        return south;
    }

    public double getEast() {
        return east;
    }

    public boolean hasMinElevation() {
        return minElevation != null;
    }

    /**
     * Check hasMinElevation first, since unboxing a null throws NullPointerException.
     */
    public double getMinElevation() {
        return minElevation;
    }

    public double getMaxElevation() {
        return maxElevation;
    }
}
