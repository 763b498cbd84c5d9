package app.asset;

import arc.gui.dialog.DialogProperties;

import java.util.Collection;

/**
 * Opens the send to sink dialog for the assets that a where clause selects.
 */
public class SinkTransfer {

    public static void run(ActionContext context, String where, Collection sinks) {
        DialogProperties properties = new DialogProperties("Send to Sink",
                new SendToSinkTask(context.getWindow(), where, null, null, sinks));
        properties.setOwner(context.getWindow());
        properties.setOkText("Send");
        DialogOpener.open(properties);
    }
}
