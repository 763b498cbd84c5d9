/*
 * Copies an attribute description from base, keeping its prefix, and stores the DocType entity it
 * belongs to.
 */
package app.asset;

/**
 * Entity adorned attribute.
 * 
 */
public class EntityAttribute extends XmlAttributeInfo {
    private DocType entity;

    public EntityAttribute(DocType entity, XmlAttributeInfo base) {
        super(base.getPrefix(), base);
        this.entity = entity;

    }

}
