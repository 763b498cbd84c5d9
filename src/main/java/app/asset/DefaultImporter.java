package app.asset;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javafx.stage.Window;

/**
 * The importer that ImporterRegistry always registers: each dropped file becomes an asset of its
 * name in the namespace it was dropped on, with the file as its content; the files of a dropped
 * folder go below it, by the folder's name. The import runs in the background; a failure, such as a
 * parent that is no namespace, is shown.
 */
class DefaultImporter implements Importer {

    @Override
    public String getName() {
        return "Default";
    }

    @Override
    public String getDescription() {
        return "Creates an asset for each file, with the file as its content.";
    }

    /**
     * Takes any selection of files.
     */
    @Override
    public boolean matches(List selection) {
        return true;
    }

    @Override
    public void run(Window window, Named parent, List selection) {
        Thread t = new Thread(() -> {
            try {
                AssetCreateConsumer consumer = new AssetCreateConsumer(((NamespaceRef) parent).getPath());
                try {
                    for (Iterator i = selection.iterator(); i.hasNext();) {
                        File file = (File) i.next();
                        importFile(consumer, file, file.getName());
                    }
                } finally {
                    consumer.finish();
                }
            } catch (Throwable e) {
                Dialogs.showError(e);
            }
        }, "import");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Hands the file to the consumer under path, or, for a folder, each of its files in name order
     * under path and their names.
     */
    static void importFile(ConsumeListener consumer, File file, String path) throws Exception {
        if (file.isDirectory()) {
            File[] children = PathUtil.listChildren(file);
            Arrays.sort(children);
            for (File child : children) {
                importFile(consumer, child, path + "/" + child.getName());
            }
        } else {
            consumer.consume(null, path, null, new FileContext(file));
        }
    }
}
