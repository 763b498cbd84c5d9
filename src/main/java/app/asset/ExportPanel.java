package app.asset;

import arc.gui.form.Form;
import arc.mf.client.agent.modules.asset.AssetDownloadTask;
import arc.mf.client.agent.task.Task;
import arc.mf.dtype.BooleanType;
import arc.mf.dtype.StringType;
import arc.mf.model.asset.task.AssetDownloadControls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;

/**
 * What an export of a namespace asks: the local folder that the assets' contents go into, whether
 * the namespaces below it are exported too, and the metadata transform profile with which each
 * asset's metadata is written beside its content as XML (none writes the contents only). OK starts
 * the export in the background (see AssetDownloadTask); a failure is shown.
 */
public class ExportPanel extends DialogContent implements DialogOkHandler {

    final List<ChangeListener2> changeListeners = new ArrayList<>();
    private final NamespaceRef namespace;
    private final Form form = new Form();
    private final FormItem2 directoryField = new FormItem2("Directory", new DirectoryType(true, true, true),
            "The folder that the export writes into", 1, 1);
    private final FormItem2 recursiveField = new FormItem2("Include sub-namespaces", new BooleanType(),
            "Whether the assets of the namespaces below are exported too", 1, 1);
    private final FormItem2 profileField = new FormItem2("Metadata profile", new StringType(40),
            "The metadata transform profile; none exports the contents only", 0, 1);

    public ExportPanel(NamespaceRef namespace) {
        this.namespace = namespace;
        recursiveField.setValue(true);
        form.add(directoryField);
        form.add(recursiveField);
        form.add(profileField);
        form.addChangeListener(() -> changeListeners.forEach(ChangeListener2::run));
        setForm(form);
        setSelection(new ForwardingView(this));
    }

    @Override
    public Node getNode() {
        return form.getNode();
    }

    boolean isValid() {
        return form.isValid();
    }

    ConfigSource getConfig() {
        return form.getResult();
    }

    @Override
    public void onOk(BooleanCallback callback) {
        File directory = (File) directoryField.getValue();
        boolean recursive = Boolean.TRUE.equals(recursiveField.getValue());
        AssetDownloadTask task = new AssetDownloadTask(namespace.getPath(), new AssetDownloadControls(),
                new LocalFileImpl(directory.getPath()), -1, recursive, false);
        if (profileField.hasValue()) {
            task.setTemplateName(profileField.getText());
        }
        task.addStateListener(state -> {
            if (state == Task.State.FAILED) {
                Dialogs.showError(task.getFailure());
            }
        });
        TaskManager.submit(task);
        callback.onResult(true);
    }
}
