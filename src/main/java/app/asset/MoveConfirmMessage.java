/*
 * Builds and shows the move confirmation for the name-checked assets, worded for one or many,
 * listing their ids and the target path.
 */
package app.asset;

import javafx.scene.Node;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

class MoveConfirmMessage implements Runnable {
    final CountCallback2 parent;

    MoveConfirmMessage(CountCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        String title = this.parent.parent.assets.size() == 1?"Move Asset":"Move Assets";
        // Assets 12 and 15 give "assets 12,15"; a single asset 12 gives "asset 12".
        String subject = (this.parent.parent.assets.size() == 1?"asset ":"assets ") + this.parent.parent.idList;
        Text message = new Text("Confirm move of " + subject + " into ");
        TextStyles.style(message);
        // The text and the flow are both capped at 280 wide inside a 340 by 180 dialog, so a long
        // path wraps.
        message.setWrappingWidth(280.0D);
        Text path = new Text(this.parent.parent.owner.targetCollection.getPath());
        TextFlow flow = new TextFlow(new Node[]{message, path});
        flow.setMaxWidth(280.0D);
        DialogOpener.confirm(title, flow, new MoveConfirmListener(this), 340, 180);
    }
}
