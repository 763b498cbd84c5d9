package app.asset;

import java.util.List;

/**
 * Receives a list once it has been loaded, queried or collected.
 */
public interface ListListener {

    void onList(List list);
}
