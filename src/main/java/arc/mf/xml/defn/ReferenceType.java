package arc.mf.xml.defn;

/**
 * The kind of a Reference: the "@type" text of its definition.
 */
public class ReferenceType {

    private final String type;

    private ReferenceType(String type) {
        this.type = type;
    }

    public static ReferenceType fromString(String type) {
        return new ReferenceType(type);
    }
}
