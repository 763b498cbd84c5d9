package app.asset;

import arc.gui.form.Form;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * Chooses one of the sinks and, on OK, sends to it the contents of the assets selected by a where
 * clause, else of those in and below a namespace, else of the members of a collection
 * (asset.sink.send).
 */
public class SendToSinkTask extends DialogContent implements DialogOkHandler {

    private final Window window;
    private final String where;
    private final Form form;
    private final FormItem2 sinkField;

    public SendToSinkTask(Window window, String where, NamespaceRef namespace, Asset2 collection, Collection sinks) {
        this.window = window;
        if (where != null) {
            this.where = where;
        } else if (namespace != null) {
            this.where = "namespace>='" + StringUtil.escape(namespace.getPath()) + "'";
        } else {
            this.where = "asset in collection or subcollection of " + collection.getId2();
        }
        List names = new ArrayList();
        for (Object sink : sinks) {
            names.add(((SinkRef) sink).getName());
        }
        form = new Form();
        sinkField = new FormItem2("Sink", new ListValueSource(names), "The sink to send the content to.", 1, 1);
        form.add(sinkField);
        setForm(form);
    }

    @Override
    public Node getNode() {
        return form.getNode();
    }

    /**
     * A failure is shown, and the dialog stays open.
     */
    @Override
    public void onOk(BooleanCallback callback) {
        XmlWriter w = Session.newServerRequest();
        w.add("where", where);
        w.add("sink", (String) sinkField.getValue());
        new ServerRequest(AssetServices.sinkSend.getName()).setArgs(w.build())
                .send(reply -> callback.onResult(reply != null));
    }
}
