package app.asset;

import arc.mf.model.asset.model.AssetModel;

import java.util.Objects;

/**
 * Load information about a model.
 * 
 */
public class AssetModelRef extends ServiceRequest {
    private String name;
    /**
     * Holds the model description; set only by the model constructor, null otherwise.
     */
    private String type;

    /**
     * @param model
     *            The model
     */
    public AssetModelRef(AssetModel model) {
        // Also passes the model to the superclass, which the name constructor does not.
        super(model);
        this.name = model.getName();
        this.type = model.getDescription();
    }

    /**
     * Create a model reference by name
     * 
     * @param name
     *            The model name
     */
    public AssetModelRef(String name) {
        this.name = name;
        this.type = null;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Get the descriptor.
     */
    @Override
    protected void writeParameters(XmlWriter w) {
        // Only the name identifies the model; type is never sent.
        w.add("name", name);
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
     * Parse out the model.
     * 
     * @param node
     *            XML data
     */
    protected AssetModel parseModel(XmlElement node) {
        // Returns null both for no reply and for a reply without a model element.
        if (node == null)
            return null;
        
        XmlElement model = node.findNode("model");
        if (model == null)
            return null;
        
        return new AssetModel(model);
    }

    /**
     * @return the type name for the service request
     */
    @Override
    public String getTypeName() {
        return "Asset Model";
    }

    /**
     * @return the uid for the service request
     */
    @Override
    public String getKey() {
        return getName();
    }
    /**
     * @return the model name
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Matches equals: only the name counts, type is ignored, and two null names are equal.
        return Objects.hash(name);
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof AssetModelRef))
            return false;
        AssetModelRef other = (AssetModelRef) obj;
        return Objects.equals(name, other.name);
    }

    @Override
    protected Object parseResult(XmlElement node) {
        return parseModel(node);
    }

}
