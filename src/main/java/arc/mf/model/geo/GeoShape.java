/*
 * Shapes report a Type and a GeoRectangle geometry; Type offers only POINT.
 */
package arc.mf.model.geo;

import app.asset.GeoRectangle;

public interface GeoShape {

    public Type getType();

    public GeoRectangle getGeometry();

    public enum Type {
        POINT
    }
}
