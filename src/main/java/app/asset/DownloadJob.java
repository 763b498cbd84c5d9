/*
 * Holds a download request: an optional target directory name, an asset list, a manifest summary
 * and supplemental files. A job is built from a list of assets, one asset or a namespace, or
 * parsed from server XML. writeTo emits the directory name and asset ids after the inherited
 * fields. fetch creates the download on the server, and the two static methods upload a
 * supplemental file's content or a DOI attachment, keyed by the job id.
 */
package app.asset;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Container for the details of a download request.
 * 
 */
public class DownloadJob extends Shareable {
    private String targetDirName;
    private List assets;
    private ManifestInfo manifest;
    private List files;

    public DownloadJob(List assets) {
        super("download");
        this.assets = assets;
    }
    public DownloadJob(Asset2 asset) {
        super(asset, "download");
    }
    public DownloadJob(NamespaceRef namespace) {
        super(namespace, "download");
    }
    /**
     * Parse out the download job.
     * 
     * @param node
     *            The XML data
     */
    public DownloadJob(XmlElement node) {
        super(node);

        targetDirName = node.selectText("target-dir-name");

        // Assets are read only when an assets node exists, with each asset element mapped through
        // DescriptorMapper; otherwise assets stays null.
        XmlElement assetData = node.findNode("assets");
        if (assetData != null) {
            assets = CollectionUtils.transform(assetData.findAll("asset"),
                    new DescriptorMapper(this));
        }

        XmlElement manifestData = node.findNode("manifest");
        if (manifestData != null) {
            manifest = new ManifestInfo(manifestData);
        }

        // The list is created even with no supplemental-files node, so a parsed job returns an
        // empty list rather than null.
        files = new ArrayList();
        if (node.findNode("supplemental-files") != null) {
            for (XmlElement ee : (List<XmlElement>) node.findNode("supplemental-files")
                    .findAll("file")) {
                // Only a csum whose base attribute is 10 is read. If several match, the last one
                // wins; with none, the checksum stays 0.
                long csum = 0;
                for (XmlElement check : (List<XmlElement>) ee.findAll("csum")) {
                    if (StringUtil.equals(check.getAttributeValue("base"), "10"))
                        csum = check.getLong();
                }
                // The oid attribute goes through Long.parseLong, so a missing or non-numeric oid
                // throws NumberFormatException.
                addFile(SupplementalFile.create(this, Long.parseLong(ee
                        .getAttributeValue("oid")), ee.selectText("name"), ee
                        .getLongAt("size"), csum));
            }
        }
        // This is called only after the loop has added every parsed file to the job.
        SupplementalFile.downloadContent(this);
    }
    /**
     * @return the files
     */
    public List getFiles() {
        return files;
    }
    /**
     * Needs the list created by the XML constructor; the other constructors leave files null.
     */
    public void addFile(SupplementalFile file) {
        files.add(file);
    }
    /**
     * @return the DOI file for the container, or null
     */
    public SupplementalFile findDoiFile() {
        // The loop never stops early, so if several files are named doi.txt the last one is
        // returned. It returns null when none match.
        SupplementalFile doiFile = null;
        for (Iterator it = files.iterator(); it.hasNext();) {
            SupplementalFile file = (SupplementalFile) it.next();
            if (StringUtil.equals(file.getName(), "doi.txt"))
                doiFile = file;
        }
        return doiFile;
    }
    /**
     * Fetch it. We do that by running the create request.
     * 
     * @param callback
     *            The callback for the fetch
     */
    public void fetch(ResponseCallback callback) {
        // Fetching means sending a create request for this job; the callback receives that
        // request's response.
        DownloadCreateRequest create = new DownloadCreateRequest(this);
        create.send(callback);
    }
    /**
     * @return the targetDirName
     */
    public String getTargetDirName() {
        return targetDirName;
    }
    /**
     * @param targetDirName
     *            the targetDirName to set
     */
    public void setTargetDirName(String targetDirName) {
        this.targetDirName = targetDirName;
    }
    /**
     * @return the assets
     */
    public List getAssets() {
        return assets;
    }
    /**
     * @return the manifest
     */
    public ManifestInfo getManifest() {
        return manifest;
    }
    @Override
    public void writeTo(DocumentHandler handler) {
        super.writeTo(handler);

        // A blank directory name or an empty asset list is left out; each asset is written as an
        // id element inside an assets element.
        if (StringUtil.hasText(targetDirName)) {
            handler.add("target-dir-name", targetDirName);
        }

        if (CollectionUtil2.isNotEmpty(assets)) {
            handler.start("assets");
            for (Iterator it = assets.iterator(); it.hasNext();) {
                Asset2 asset = (Asset2) it.next();
                handler.add("id", asset.getId2());
            }
            handler.end();
        }

    }
    public static void downloadFile(DownloadJob job, SupplementalFile file) throws IOException {

        // Sends the file content as a text/plain stream, with the job id and the file's oid as
        // arguments; the reply goes to SilentCallback.
        String url = ShareableApi.setSupplementalContent.getUrl();
        ShareableCall request = new ShareableCall(url);
        request.addContent(new ContentStream("text/plain", file.getContent()));
        XmlWriter w = Session.newServerRequest();
        w.add("id", job.getId());
        w.add("oid", file.getId());
        request.addArgs(w.build());
        request.setCallback(new SilentCallback());
        request.send();
    }

    /**
     * Send the DOI file to the server as a supplemental file of the job.
     * @param job job to describe the request
     */
    public static void downloadDoiFile(DownloadJob job, Attachment doiFile) {
        // Adds the attachment as a new supplemental file named doi.txt, the same name findDoiFile
        // looks for.
        String url = ShareableApi.addSupplementalFile.getUrl();
        ShareableCall request = new ShareableCall(url);
        request.addContent(doiFile);

        XmlWriter w = Session.newServerRequest();
        w.add("id", job.getId());
        w.add("name", "doi.txt");
        request.addArgs(w.build());
        request.setCallback(new SilentCallbackAlt());
        request.send();
    }

}
