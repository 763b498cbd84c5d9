/*
 * Builds the asset move confirmation text from the dragged ids and the target path, then opens it
 * with ConfirmMoveCallback as the answer handler.
 */
package app.asset;

import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

class ConfirmMoveDialog implements Runnable {

    final NameCountCallback callback;

    ConfirmMoveDialog(NameCountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Title and wording switch to singular only for exactly one asset, e.g. two assets give
        // "Move Assets" and "assets 12,34".
        String name = (callback.query.assets.size() == 1) ? "Move Asset" : "Move Assets";
        String message = ((callback.query.assets.size() == 1) ? "asset " : "assets ") + callback.query.ids;
        Text title = new Text("Confirm move of " + message + " into:   \n"); TextStyles.style(title);
        Text namespace = new Text(callback.query.handler.namespace.getPath());
        TextFlow flow = new TextFlow(title, namespace);
        // Limits the text width to 280 so long paths wrap.
        flow.setMaxWidth(280);
        DialogOpener.open(name, flow, new ConfirmMoveCallback(this), 340, 180);
    }
}
