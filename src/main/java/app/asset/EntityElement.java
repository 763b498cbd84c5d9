package app.asset;

/**
 * An XML description that comes from an entity definition.
 * 
 */
public class EntityElement extends XmlFieldInfo {
    private DocType entity;

    public EntityElement(DocType entity, XmlFieldInfo base) {
        // Passes base and its prefix up; entity is kept alongside.
        super(base.getPrefix(), base);
        this.entity = entity;

    }

}
