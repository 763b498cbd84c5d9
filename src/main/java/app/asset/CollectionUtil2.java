package app.asset;

/**
 * Another name for {@link CollectionUtil}.
 */
public final class CollectionUtil2 extends CollectionUtil {

    private CollectionUtil2() {
    }
}
