package app.asset;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Creates an asset (asset.create) for each object that an import takes: in the namespace of the
 * import, below it by the folders of the object's path, named after the file, with the file as its
 * content. What a profile's construct found out about the object (its name, namespace, types and
 * metadata documents) takes the place of those defaults.
 */
public class AssetCreateConsumer implements ConsumeListener {

    private final String namespace;

    /** The connection the assets are created over, from the first one to finish. */
    private AbstractConnection cxn;

    /**
     * @param namespace the path of the namespace the objects go into
     */
    public AssetCreateConsumer(String namespace) {
        this.namespace = namespace;
    }

    /**
     * The import is over: the tree lists its namespace again.
     */
    @Override
    public void finish() throws IOException {
        TreeHelper.refresh(List.of(new NamespaceRef(namespace)));
        if (cxn != null) {
            cxn.disconnectGracefully();
            cxn = null;
        }
    }

    @Override
    public boolean consume(FileMatcher construct, String objectPath, MetadataEntry metadata, ArchiveEntry entry) throws IOException {
        int slash = objectPath.lastIndexOf('/');
        String name = objectPath.substring(slash + 1);
        String ns = slash < 0 ? namespace : PathNormalizer.join(namespace, objectPath.substring(0, slash), "/");
        String type = null;
        String ctype = null;
        List documents = null;
        if (metadata != null) {
            if (metadata.getName() != null) {
                name = metadata.getName();
            }
            if (metadata.getNamespace() != null) {
                ns = metadata.isRelative() ? PathNormalizer.join(ns, metadata.getNamespace(), "/") : metadata.getNamespace();
            }
            type = metadata.getLogicalType();
            ctype = metadata.getEncapsulationType();
            documents = metadata.getMetadata();
        }
        XmlWriter w = Session.newServerRequest();
        w.add("namespace", ns);
        w.add("name", name);
        if (type != null) {
            w.add("type", type);
        }
        if (documents != null && !documents.isEmpty()) {
            w.push("meta");
            for (Iterator i = documents.iterator(); i.hasNext();) {
                XmlElement document = (XmlElement) i.next();
                // A document read from a file comes wrapped in a "raw-xml" element.
                List inner = document.getLocalName().equals("raw-xml") ? document.getChildren() : List.of(document);
                for (Iterator j = inner.iterator(); j.hasNext();) {
                    w.add(j.next().toString());
                }
            }
            w.pop();
        }
        File file = entry == null ? null : entry.getFile();
        Attachment content = file != null && file.isFile() ? new Attachment(ctype, new FileByteSource(file), null) : null;
        if (cxn == null) {
            cxn = Session.createSession();
        }
        try {
            cxn.call("asset.create", w.build(), content, null);
        } finally {
            if (content != null) {
                content.close();
            }
        }
        return true;
    }
}
