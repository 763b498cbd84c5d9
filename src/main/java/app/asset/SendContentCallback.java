/*
 * Receives a MetadataFormHolder from a callback chain and shows an AssetSendDialog. The dialog
 * gets the stored asset wrapped in an AssetReference2, together with the window, the list and that
 * holder; a result of another type fails at the cast.
 */
package app.asset;

import java.util.List;

import javafx.stage.Window;

class SendContentCallback implements TypedCallback {
    
    final Asset content;
    final Window window;
    final List list;
    final ContentDispatcher dispatcher;

    SendContentCallback(ContentDispatcher dispatcher, Asset content, Window window, List list) {
        this.dispatcher = dispatcher;
        this.content = content;
        this.window = window;
        this.list = list;
    }
    
    public void sendContent(MetadataFormHolder asset) {
        AssetReference2 ref = new AssetReference2(content);
        AssetSendDialog dialog = new AssetSendDialog(window, ref, list, asset);
        dialog.show();
    }
    
    @Override
    public void handle(Object result) {
        sendContent((MetadataFormHolder)result);
    }
}
