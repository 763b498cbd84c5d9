/*
 * Asks whether to destroy a result set's assets. On construction, an asset.query "count" call
 * fills in the label asynchronously. OK queries the matching ids again and sends one AssetDestroy
 * per id. Their replies are counted down and merged into a single outcome, which refreshes the
 * context and closes the dialog.
 */
package app.asset;

import arc.gui.dialog.DialogProperties;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Label;

/**
 * Asks whether to destroy the assets of a result set, saying how many there are; OK destroys them,
 * one asset.destroy call each, and closes once all have gone.
 */
public class AssetDestroyPanel extends DialogContent implements DialogOkHandler {

    private final ActionContext context;
    private final AssetQuery2 query;
    private final Label message = new Label("Counting the assets ...");

    AssetDestroyPanel(ActionContext context, AssetQuery2 query) {
        this.context = context;
        this.query = query;
        message.setWrapText(true);
        XmlWriter w = Session.newServerRequest();
        query.write(w);
        w.add("action", "count");
        new ServerRequest("asset.query").setArgs(w.build()).send(reply -> UiThread.runLater(() -> {
            // A missing reply shows a count of 0 rather than an error.
            long count = reply == null ? 0 : ((XmlElement) reply).getLongOrDefault("value", 0);
            message.setText("Destroy the " + count + " assets of the result set? This cannot be undone.");
        }));
    }

    public static void show(ActionContext context, AssetQuery2 query) {
        DialogProperties properties = new DialogProperties("Destroy assets", new AssetDestroyPanel(context, query));
        properties.setOwner(context.getWindow());
        properties.setOkText("Destroy");
        properties.setSize(420, 160);
        DialogOpener.open(properties);
    }

    @Override
    public Node getNode() {
        return message;
    }

    /**
     * Once done, the context lists its assets again.
     */
    @Override
    public void onOk(BooleanCallback dialog) {
        // Wraps the dialog's callback so that every outcome, success or failure, also makes the
        // context list its assets again on the UI thread.
        BooleanCallback callback = done -> {
            UiThread.runLater(() -> context.refresh(0, false));
            dialog.onResult(done);
        };
        XmlWriter w = Session.newServerRequest();
        query.write(w);
        // An unlimited size returns every matching id in one reply, so no asset is left
        // undestroyed.
        w.add("size", "infinity");
        new ServerRequest("asset.query").setArgs(w.build()).send(reply -> {
            if (reply == null) {
                callback.onResult(false);
                return;
            }
            List<XmlElement> ids = ((XmlElement) reply).findAll("id");
            // With no matching ids there is nothing to destroy, so the result is success without
            // any calls.
            if (ids.isEmpty()) {
                callback.onResult(true);
                return;
            }
            // The left counter and the ok flag are guarded by the lock on left, so the callback
            // runs exactly once. For example, with 3 ids and one null reply, left goes from 3 to 0
            // and the callback gets false.
            int[] left = { ids.size() };
            boolean[] ok = { true };
            for (XmlElement id : ids) {
                new AssetDestroy(null, id.getLong(), false).send(done -> {
                    synchronized (left) {
                        ok[0] &= done != null;
                        if (--left[0] == 0) {
                            callback.onResult(ok[0]);
                        }
                    }
                });
            }
        });
    }
}
