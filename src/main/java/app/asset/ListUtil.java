package app.asset;

/**
 * Another name for {@link CollectionUtil}.
 */
public final class ListUtil extends CollectionUtil {

    private ListUtil() {
    }
}
