package arc.mf.model.asset.annotation;

import app.asset.XmlElement;

/**
 * One annotation of an asset's content, of the kind its type names.
 */
public abstract class Annotation {

    public enum Type {
        COMMENT, REQUEST_FOR_CHANGE
    }

    private final Type type;

    protected Annotation(Type type, XmlElement e) {
        this.type = type;
    }
}
