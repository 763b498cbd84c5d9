package app.asset;

import arc.mf.model.geo.GeoShape;

/**
 * Reads the geoshape element of an asset description.
 */
class GeoShapeFactory {

    /**
     * A point holds latitude, longitude and an optional elevation. Null for the shape types that
     * GeoShape does not know.
     */
    static GeoShape parseShape(String type, XmlElement shape) {
        if (!"point".equalsIgnoreCase(type)) {
            return null;
        }
        XmlElement p = shape.findNode("point");
        String elevation = p.selectText("elevation");
        return new GeoPoint(p.getDoubleAt("latitude"), p.getDoubleAt("longitude"),
                elevation == null ? null : Double.valueOf(elevation));
    }
}
