package app.asset;

import java.util.List;

/**
 * Gives the items selected where a menu was asked for.
 */
public interface ItemSource {

    List getItems();
}
