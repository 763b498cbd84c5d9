package app.asset;

/**
 * A typed asset entity names based upon the mediaflux document types of entities.
 * 
 */
public class AssetModelEntity extends ServiceRequest {
    private AssetModelRef model; 
    private String entityName;

    /**
     * Identify the name and model
     * 
     * @param model
     *            The model reference
     * @param name
     *            The entity name
     */
    public AssetModelEntity(AssetModelRef model, String name) {
        this.model = model;
        this.entityName = name;

        // Strips only this model's prefix: model "m", name "m:e" gives "e"; "x:e" is kept whole,
        // qualifying as "m:x:e".
        if (name.startsWith(this.model.getName() + ":")) {
            this.entityName = name.substring(name.indexOf(':') + 1);
        }
    }

    /**
     * Parse the name.
     * 
     * @param name
     *            The API name
     */
    public AssetModelEntity(String name) {
        // Splits at the first colon: "a:b:c" gives model "a", entity "b:c". Without a colon model
        // and entity both take the whole name, so "n" qualifies as "n:n".
        int pos = name.indexOf(':');
        if (pos == -1) {
            model = new AssetModelRef(name);
            this.entityName = name;
        } else {

            this.model = new AssetModelRef(name.substring(0, pos));
            this.entityName = name.substring(pos + 1);
        }
    }

    /**
     * @return the model
     */
    public AssetModelRef getModel() {
        return model;
    }

    /**
     * @return the entry
     */
    public String getEntityName() {
        return entityName;
    }

    /**
     * @return The name of the entity in full form
     */
    public String getQualifiedName() {
        return getModel().getName() + ":" + getEntityName();
    }

    /**
     * Get the descriptor.
     */
    @Override
    protected void writeParameters(XmlWriter w) {
        // Always sends the qualified name, however the entity was constructed.
        w.add("name", getQualifiedName());
        w.add("format", "template");
    }

    /**
     * Get the service name.
     */
    @Override
    protected String getServiceName() {
        return "asset.model.describe";
    }

    /**
     * Parse out the entity definition.
     * 
     * @param node
     *            The data node
     */
    protected DocType parseEntity(XmlElement node) {
        // The entity element is read from the reply and tied to this model.
        return new DocType(model, node.findNode("entity"));
    }

    /**
     * @return the type name for the service request
     */
    @Override
    public String getTypeName() {
        return "Asset Model Entity";
    }

    /**
     * @return the uid for the service request
     */
    @Override
    public String getKey() {
        return getQualifiedName();
    }

    /**
     * @return the entity name.
     */
    @Override
    public String toString() {
        return getEntityName();
    }

    @Override
    protected Object parseResult(XmlElement response) {
        return parseEntity(response);
    }
}
