/*
 * Shows a modal dialog, owned by the share form's window, that announces the new upload share link
 * and offers a button to copy it to the clipboard.
 */
package app.asset;

import arc.gui.dialog.DialogProperties;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

class UploadShareDialog implements Runnable {
    final UploadShareable share;
    final UploadShareForm owner;

    UploadShareDialog(UploadShareForm owner, UploadShareable share) {
        this.owner = owner;
        this.share = share;
    }

    @Override
    public void run() {
        String intro = "Your upload share link has been created.\n\n";
        // When an invitation exists, the intro also names the email address it was sent to.
        if(this.owner.invitation != null) {
            intro = "Your upload share link has been created and emailed to \'" + this.owner.invitation.getEmail() + "\'.\n\n";
        }

        // The link itself is part of the message text, followed by a newline.
        String message = intro + this.share.getLink() + "\n";
        Text text = new Text(message);
        text.setFill(Color.BLACK);
        TextFlow flow = new TextFlow();
        // The text is capped at 360 wide inside a 380 by 270 dialog, and the text and button are
        // centred 10 apart.
        flow.setMaxWidth(360.0D);
        flow.getChildren().add(text);
        Button copyButton = new Button();
        copyButton.setText("Copy Link to Clipboard");
        copyButton.setOnAction(new CopyLinkHandler(this));
        VBox box = new VBox();
        box.setAlignment(Pos.CENTER);
        box.setSpacing(10.0D);
        box.getChildren().addAll(new Node[]{flow, copyButton});
        DialogProperties properties = new DialogProperties(DialogProperties.Type.NONE, "Upload Share Created", box);
        properties.setOwner(this.owner.window);
        properties.setButtonText("Close");
        properties.setWidth(380);
        properties.setHeight(270);
        properties.setModal(true);
        // The close result goes to DialogCloseListener, which ignores it.
        DialogOpener.open(properties, new DialogCloseListener(this));
    }
}
