package app.asset;

/**
 * Maps one item, such as a reply element, to the object built from it.
 */
public interface Factory {

    Object create(Object input);
}
