/*
 * Bridges a raw JavaFX action event to the owning ItemPanel, which opens whichever
 * MimeTypeDescribeRequest its selector currently holds.
 */
package app.asset;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

class ActionHandler implements EventHandler {

    final ItemPanel owner;

    ActionHandler(ItemPanel owner) {

        this.owner = owner;
    }

    public void onAction(ActionEvent event) {

        owner.openItem((MimeTypeDescribeRequest) owner.selector.getValue());
    }

    /**
     * Raw EventHandler entry point that casts the event to ActionEvent before delegating.
     */
    public void handle(Event event) {

        onAction((ActionEvent) event);
    }
}
