package app.asset;

/**
 * The values of one source object that ServiceDescriptorBuilder puts into the arguments of a
 * consumer service.
 */
public interface SourceDescriptor {

    String getNamespace();

    String getName();

    String getDescription();

    String getType();

    String getModel();

    String getGeoShape();

    /**
     * The metadata of the object, as XML text.
     */
    String getMeta();

    /**
     * @return the value of the named variable, or null when it is not set.
     */
    String getVariable(String name);
}
