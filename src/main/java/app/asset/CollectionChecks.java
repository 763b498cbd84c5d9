package app.asset;

/**
 * Another name for {@link CollectionUtil}.
 */
public final class CollectionChecks extends CollectionUtil {

    private CollectionChecks() {
    }
}
