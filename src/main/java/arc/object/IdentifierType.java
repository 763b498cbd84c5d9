package arc.object;

/**
 * The type of an ObjectIdentifier.
 */
public interface IdentifierType {

    String getName();

    boolean sameAs(IdentifierType other);
}
