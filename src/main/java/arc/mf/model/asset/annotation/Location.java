package arc.mf.model.asset.annotation;

import app.asset.TimeRangeLocation;
import app.asset.XmlElement;

/**
 * Where in an asset's content a set of annotations is anchored. Locations of one kind order among
 * themselves.
 */
public abstract class Location implements Comparable {

    public enum Type {
        TIME_RANGE
    }

    private final Type type;

    protected Location(Type type) {
        this.type = type;
    }

    /**
     * The location a location element describes: a time range or timecode, the one kind the program reads.
     */
    public static Location create(XmlElement e) {
        return new TimeRangeLocation(e);
    }
}
