package app.asset;

import arc.file.matching.FileSystemCompiler;
import arc.gui.form.Form;
import arc.mf.client.agent.modules.asset.AssetImportProfile;
import arc.mf.dtype.StringType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * The namespace menu's "Import": imports the files of a local folder into the namespace. With the
 * name of an import profile (an application/arc-fcp asset, see AssetImportProfile) the folder is
 * compiled through the profile's constructs, which set each asset's metadata; without one, each
 * file becomes an asset with its content, as a drop does. The import runs in the background; a
 * failure, such as a profile that does not parse, is shown.
 */
public class AssetImportDialog extends TitledCheckDialog {

    private final NamespaceRef namespace;
    private final File folder;

    /**
     * @param folder the folder offered at first, or null
     * @param namespaceItems the namespace's selected items; the import does not use them
     * @param model the namespace's metadata forms; the import does not use them
     */
    public AssetImportDialog(Window w, NamespaceRef namespace, File folder, List namespaceItems, MetadataFormHolder model) {
        super("Namespace", new ArrayList(), w, 480, 200);
        this.namespace = namespace;
        this.folder = folder;
    }

    @Override
    public String getName() {
        return "Import";
    }

    @Override
    public String getDialogTitle() {
        return "Import into namespace " + namespace.getPath();
    }

    @Override
    public boolean isClosable() {
        return true;
    }

    @Override
    public void execute(ResultCallback callback) {
        callback.accept(new ImportForm());
    }

    /**
     * Imports the folder's files into the namespace, through the named profile when there is one.
     */
    static void importFolder(String namespace, File folder, String profileName) throws Exception {
        AssetCreateConsumer consumer = new AssetCreateConsumer(namespace);
        try {
            if (profileName != null) {
                List constructs = AssetImportProfile.fetchProfile(null, profileName).getConstructs();
                new FileSystemCompiler(constructs).compile(new FileContext(folder), consumer, false, false, true);
            } else {
                for (File file : PathUtil.listChildren(folder)) {
                    DefaultImporter.importFile(consumer, file, file.getName());
                }
            }
        } finally {
            consumer.finish();
        }
    }

    /**
     * The folder and the profile; OK starts the import.
     */
    private class ImportForm extends DialogContent implements DialogOkHandler {
        private final Form form = new Form();
        private final FormItem2 folderField = new FormItem2("Folder", new DirectoryType(true, true, false),
                "The local folder whose files are imported", 1, 1);
        private final FormItem2 profileField = new FormItem2("Profile", new StringType(40),
                "The name of the import profile; none imports each file with its content", 0, 1);

        ImportForm() {
            if (folder != null) {
                folderField.setValue(folder);
            }
            form.add(folderField);
            form.add(profileField);
            setForm(form);
        }

        @Override
        public Node getNode() {
            return form.getNode();
        }

        @Override
        public void onOk(BooleanCallback callback) {
            File dir = (File) folderField.getValue();
            String profile = profileField.hasValue() ? profileField.getText() : null;
            String path = namespace.getPath();
            Thread t = new Thread(() -> {
                try {
                    importFolder(path, dir, profile);
                } catch (Throwable e) {
                    Dialogs.showError(e);
                }
            }, "import");
            t.setDaemon(true);
            t.start();
            callback.onResult(true);
        }
    }
}
