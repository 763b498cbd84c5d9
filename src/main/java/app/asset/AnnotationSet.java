package app.asset;

import arc.mf.model.asset.annotation.Location;

import java.util.List;

/**
 * Orders sets by location. compareTo casts, so comparing with any other type throws
 * ClassCastException.
 */
public class AnnotationSet implements Comparable {

    /**
     * Return the Location object where the annotations are anchored.
     */
    public Location getLocation() {
        return this.location;
    }

    /**
     * Compare two annotation sets by their location.
     */
    public int compareByLocation(AnnotationSet ab) {
        return getLocation().compareTo(ab.getLocation());
    }

    public int compareTo(Object o) {
        return compareByLocation((AnnotationSet) o);
    }

    public AnnotationSet(XmlElement xe) {
        // The location must be present for comparison to work. Each entry is parsed by
        // AnnotationParser.
        this.location = Location.create(xe.findNode("location"));
        this.entries = xe.selectFiltered("entry", new AnnotationParser(this));
    }

    private Location location;

    private List entries;
}
