/*
 * Forwards a callback result, cast to Asset, to ContentDispatcher.dispatch together with the
 * window and list captured at construction; a result of any other type fails at the cast.
 */
package app.asset;

import java.util.List;

import javafx.stage.Window;

class ContentActionHandler implements TypedCallback {
    
    final Window window;
    final List list;
    final ContentDispatcher dispatcher;

    ContentActionHandler(ContentDispatcher dispatcher, Window window, List list) {
        this.dispatcher = dispatcher;
        this.window = window;
        this.list = list;
    }
    
    public void dispatchContent(Asset content) {
        dispatcher.dispatch(window, content, list);
    }
    
    @Override
    public void handle(Object de) {
        dispatchContent((Asset)de);
    }
}
