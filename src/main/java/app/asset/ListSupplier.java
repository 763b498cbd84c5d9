package app.asset;

import java.util.List;

/**
 * Gives the items of a list as they are when asked.
 */
public interface ListSupplier {

    List getItems();
}
