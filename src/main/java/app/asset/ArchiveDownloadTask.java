package app.asset;

import arc.archive.ArchiveRegistry;
import arc.mf.client.agent.task.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Writes the contents of the assets that a query selects into one archive file, in the format of
 * the file extension. An asset without content adds no entry.
 */
public class ArchiveDownloadTask extends Task {

    private final File file;
    private final AssetQuery2 source;
    private final String extension;
    private final boolean preservePath;

    /**
     * With preservePath each entry is named by the asset's path, else by its name alone.
     */
    public ArchiveDownloadTask(File file, AssetQuery2 source, String extension, boolean preservePath) {
        super(null, "asset.archive.download");
        this.file = file;
        this.source = source;
        this.extension = extension;
        this.preservePath = preservePath;
    }

    @Override
    public void run() throws Exception {
        AbstractConnection cxn = Session.createSession();
        try {
        XmlWriter query = Session.newServerRequest();
        source.write(query);
        query.add("action", "get-meta");
        query.add("size", "infinity");
        List<XmlElement> assets = cxn.call("asset.query", query.build()).findAll("asset");

        ArchiveDriver driver = ArchiveRegistry.findByExtension(extension.toLowerCase());
        ArchiveOutput out = driver.createOutput(new FileOutputStream(file),
                new ContentType(driver.getMimeTypes()[0]), -1, null, null);
        try {
            for (XmlElement asset : assets) {
                if (asset.findNode("content") == null) {
                    continue;
                }
                XmlWriter get = Session.newServerRequest();
                get.add("id", asset.getAttributeValue("id"));
                DefaultReplyHandler content = new DefaultReplyHandler();
                cxn.call("asset.content.get", get.build(), null, content);
                String path = asset.selectText("path");
                out.add(preservePath ? path.replaceFirst("^/+", "") : asset.selectText("name"), content.openStream());
            }
        } finally {
            out.close();
        }
        } finally {
            cxn.disconnect(false);
        }
    }
}
