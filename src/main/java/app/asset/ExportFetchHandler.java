/*
 * Streams one fetched asset to its OutputWriter and records the writer's success in the shared
 * Outcome, which exportAsset reads after the request runs.
 */
package app.asset;

import java.io.File;
import java.io.IOException;

class ExportFetchHandler extends AbstractFetchCallback {

    final ServerTaskExporter owner;
    final Outcome outcome;
    final OutputWriter writer;
    final AssetRef ref;

    ExportFetchHandler(ServerTaskExporter owner, Outcome outcome, OutputWriter writer, AssetRef ref) {
        this.owner = owner;
        this.outcome = outcome;
        this.writer = writer;
        this.ref = ref;
    }

    @Override
    protected void onContent(XmlElement meta, ByteSource data) throws IOException {
        // With metadata mode on, each asset gets its own file inside the output folder, named
        // after the reference; otherwise the configured output file receives only the asset node.
        if (owner.settings.getUseMetadata()) {
            outcome.setValue(writer.write(data, fileInOutputFolder(owner.settings.getOutputFile(), this.ref.getName()), meta));
        } else {
            outcome.setValue(writer.write(data, owner.settings.getOutputFile(), meta.findNode("asset")));
        }
    }

    /**
     * Both paths are canonicalised, so a name such as "../x" that climbs out of base raises
     * IOException; a null base is checked against the working directory.
     */
    private static File fileInOutputFolder(File base, String name) throws IOException {
        File target = new File(base, name);
        File root = (base == null ? new File("") : base).getCanonicalFile();
        if (!target.getCanonicalFile().toPath().startsWith(root.toPath())) {
            throw new IOException("Asset name resolves outside the output folder: " + name);
        }
        return target;
    }
}
