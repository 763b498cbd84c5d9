package app.asset;

/**
 * The namespace of an ObjectIdentifier.
 */
public interface IdentifierNamespace {

    String getName();

    boolean sameAs(IdentifierNamespace other);
}
