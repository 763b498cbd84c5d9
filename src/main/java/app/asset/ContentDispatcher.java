package app.asset;

import java.util.List;

import javafx.stage.Window;

/**
 * Hands an asset's content, with the list it came from, on to what deals with it in the window.
 */
interface ContentDispatcher {

    void dispatch(Window window, Asset content, List list);
}
