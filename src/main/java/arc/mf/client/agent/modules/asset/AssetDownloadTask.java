/*
 * Downloads assets from the server into a local destination folder, choosing them by an explicit
 * id/version list, a collection, one namespace or an extra where clause. run opens a session, asks
 * the server for the asset count and total content size, and may start an export report. It then
 * hands the selection to an ExportJob built in runExport, which receives this task as its
 * listener. Licences, an export record and a metadata CSV follow when configured, and the session
 * is always disconnected in a finally block. Counters updated by the listener callbacks and by
 * writeFile feed the progress and counter getters.
 */
package arc.mf.client.agent.modules.asset;

import app.asset.Session;
import app.asset.Asset;
import app.asset.NamedHolder;
import app.asset.ListHolder;
import app.asset.ColumnMap;
import app.asset.Column;
import app.asset.ServerSettings;
import app.asset.ContentType;
import app.asset.ByteSource;
import app.asset.ReadAheadStream;
import app.asset.CountingStream;
import app.asset.ArchiveExtractor;
import app.asset.ExportRule;
import app.asset.MatchSpecifiers;
import app.asset.AssetRef;
import app.asset.StringUtil;
import app.asset.CollectionUtil2;
import app.asset.PathUtil;
import app.asset.XmlWriter;
import app.asset.XmlElement;
import arc.archive.ArchiveRegistry;
import app.asset.LevelSpec;
import app.asset.TransformSpec;
import app.asset.ExtractListener;
import app.asset.SkippableSource;
import arc.export.matching.ObjectRefCompiler;
import arc.mf.client.agent.task.Task;
import arc.mf.model.asset.export.AssetExportRecord;
import arc.mf.model.asset.task.AssetDownloadControls;
import arc.mf.widgets.asset.transfer.TransferTask;
import arc.streams.StreamCopy;
import app.asset.AbstractConnection;
import app.asset.ExportReport;
import app.asset.FileResponseHandler;
import app.asset.ByteCounter;
import app.asset.CloseableEntry;
import app.asset.Cleanup;
import app.asset.FileNaming;
import app.asset.TaskStateListener;
import app.asset.DownloadConfig;
import app.asset.ExportKey;
import app.asset.ExportJob;
import app.asset.ExportOptions;
import app.asset.WriteResult;
import app.asset.AssetFetcher;

import lombok.SneakyThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AssetDownloadTask extends Task implements ExtractListener, TransferTask {

    /**
     * Explicit selection of ExportKey items, as the casts in computeSizes, buildWhereClause and
     * getKey require; null when the task selects by collection or namespace.
     */
    private Collection assetList;
    private Collection pendingItems;

    /**
     * Set only by the namespace constructor and holds at most that one namespace; stays null when
     * the namespace passed is null.
     */
    private Collection namespaces;

    private Asset collection;
    private String extraWhere;
    private boolean addToReport;
    /**
     * When true, buildWhereClause adds the "asset has content" criterion; applyControls sets it
     * for every constructor.
     */
    private boolean requireContent;
    /**
     * Widens the content criterion to also accept assets that have a link.
     */
    private boolean includeLinks;
    private boolean keepOriginal;
    private File destination;
    private File targetFile;
    private String metadataWhere;
    private String templateName;
    private List exportedIds;
    private long assetCount;
    private long totalSize;
    private long bytesTransferred;
    private long sizeDone;
    private long skippedBytes;
    private long carriedBytes;
    private long transferredBytes;
    private long fileCount;
    private long bytesRead;
    private long startTime;
    private long totalLength;
    private long bytesProcessed;
    private int sourceKind;
    /**
     * Mapped to an integer collision mode in runExport, and its display name goes to the export
     * report.
     */
    public AssetDownloadTask.CollisionProcessing collisionMode;
    private List cleanups;
    private List closeables;
    private boolean writeReport;
    private String description;
    private long timeLimit;
    private ListHolder licenceList;
    private AssetExportRecord exportRecord;
    private String sortField;
    private String fieldSelection;
    /**
     * In writeFile, decides whether an archive unpacks into the target path itself or into its
     * parent; applyControls sets it to true.
     */
    private Boolean targetIsFile;
    /**
     * Assigned only by the namespace and collection constructors, and run unboxes it only on those
     * two branches.
     */
    private Boolean includeChildren;
    /**
     * Assigned by runExport; once it is non-null, several getters read their counts from the job
     * instead of this task's own fields.
     */
    private ExportJob transferJob;

    // Constructor shared all variations
    private AssetDownloadTask(DownloadConfig config, long sizeHint, boolean includeLinks) {
        super(null, "asset.download");
        this.destination = config.getDestination();
        this.includeLinks = includeLinks;
        // A non-positive hint, such as the -1 passed by the list constructors, leaves totalSize at
        // zero until computeSizes overwrites it in run.
        if (sizeHint > 0) {
            this.totalSize = sizeHint;
        }
    }

    /**
     * Download a list of assets
     *
     * @param assets The list of asset id - version pairs to download
     * @param controls controls for the job
     * @param config Configuration for the download
     */
    public AssetDownloadTask(List assets, AssetDownloadControls controls, DownloadConfig config) {
        this(assets, controls, config, false);
    }

    /**
     * Download a list of assets, optionally including assets that have links
     *
     * @param assets The list of asset id - version pairs to download
     * @param controls controls for the job
     * @param config Configuration for the download
     * @param allowPending True to also include assets that have links.
     */
    public AssetDownloadTask(List assets, AssetDownloadControls controls, DownloadConfig config, boolean allowPending) {
        // No size hint is known for an explicit list, so -1 is passed.
        this(config, -1, allowPending);
        this.assetList = assets;
        this.sourceKind = 0;
        applyControls(controls);
    }

    /**
     * Namespace version, handle recursion as needed
     *
     * @param namespace The namespace to download
     * @param controls controls for the job
     * @param config Configuration for the download
     * @param totalSize The total size of assets to download, if known in advance, or -1.
     * @param recursive True if the download should include sub-namespaces.
     * @param includeLinkedContent True to also include assets that have links.
     */
    public AssetDownloadTask(String namespace, AssetDownloadControls controls, DownloadConfig config, long totalSize, boolean recursive, boolean includeLinkedContent) {
        this(config, totalSize, includeLinkedContent);
        this.includeChildren = recursive;
        // A null namespace leaves namespaces null, so run falls through to the extra-where or list
        // branch.
        if (namespace != null) {
            this.namespaces = new ArrayList(1);
            namespaces.add(namespace);
        }
        applyControls(controls);
    }

    /**
     * Collection asset version, handle recursion as needed
     *
     * @param cake The collection to download
     * @param controls controls for the job
     * @param config Configuration for the download
     * @param totalSize The total size of assets to download, if known in advance, or -1.
     * @param recursive True if the download should include sub-collections.
     * @param includeLinkedContent True to also include assets that have links.
     */
    public AssetDownloadTask(Asset cake, AssetDownloadControls controls, DownloadConfig config, long totalSize, boolean recursive, boolean includeLinkedContent) {
        this(config, totalSize, includeLinkedContent);
        this.includeChildren = recursive;
        this.collection = cake;
        applyControls(controls);
    }

    /**
     * Every constructor ends here, so all tasks start with the same defaults: no time limit (-1),
     * RENAME on collision, content required and sorting by name. Only fieldSelection comes from
     * the controls, taken from their location.
     */
    private void applyControls(AssetDownloadControls controls) {
        this.timeLimit = -1L;
        this.targetIsFile = true;
        this.fieldSelection = controls.getLocation();
        this.addToReport = true;
        this.requireContent = true;
        this.collisionMode = AssetDownloadTask.CollisionProcessing.RENAME;
        this.sortField = "name";
    }

    /**
     * Adds the same amount to three running totals under the object lock, so concurrent callers
     * cannot lose updates; calls of 100 and then 50 raise each total by 150.
     */
    public synchronized void addBytes(long size) {
        this.sizeDone += size;
        this.transferredBytes += size;
        this.bytesProcessed += size;
    }

    /**
     * Count comes before size; both are needed before run fills in the report header.
     */
    private void computeTotals(AbstractConnection cxn) {
        countAssets(cxn);
        computeSizes(cxn);
    }

    /**
     * For a list, one asset.content.size call carries an id element per key, with the key's
     * version as an attribute, and the reply's total is read. Otherwise the server sums
     * content/size over the assets matching the where clause.
     */
    private void computeSizes(AbstractConnection cxn) {
        if (assetList != null) {
            XmlWriter request = Session.newServerRequest();
            request.add("display", "total");
            Iterator i = assetList.iterator();
            while (i.hasNext()) {
                ExportKey key = (ExportKey) i.next();
                request.add("id", new String[]{"version", String.valueOf(key.getVersion())}, key.getId());
            }
            XmlElement totalNode = cxn.call("asset.content.size", request.build());
            this.totalSize = totalNode.getLongAt("total");
        } else {
            XmlWriter request = Session.newServerRequest();
            request.add("action", "sum");
            request.add("xpath", "content/size");
            request.add("where", buildWhereClause());
            XmlElement reply = cxn.call("asset.query", request.build());
            // A reply with no value element means nothing matched, giving 0; the sum arrives as a
            // double and is truncated to a long.
            this.totalSize = (reply.selectText("value") != null) ? (long) reply.getDoubleAt("value") : 0;
        }
    }

    /**
     * A list is counted locally without a server call; otherwise the count query is limited to the
     * collection's id when a collection is set.
     */
    private void countAssets(AbstractConnection cxn) {
        if (assetList != null) {
            this.assetCount = assetList.size();
        } else {
            XmlWriter request = Session.newServerRequest();
            if (this.collection != null) {
                request.add("collection", collection.getIdValue());
            }
            request.add("action", "count");
            request.add("where", buildWhereClause());
            XmlElement reply = cxn.call("asset.query", request.build());
            this.assetCount = reply.getLongAt("value");
        }
    }

    /**
     * Joins the selection, the content criterion and extraWhere with "and", putting each later
     * part in parentheses. With namespaces ["a"], content required and no links, the result is
     * "(namespace>='a') and (asset has content)". Ids 5 and 7 give "id in {5,7} and (asset has
     * content)". A collection adds nothing here; its restriction is applied by countAssets and
     * processCollection. The result is null only when there is no list or namespace, content is
     * not required and extraWhere is null.
     */
    public String buildWhereClause() {
        String where = null;
        if (assetList != null) {
            // The value placed in the set is each key's getId().
            StringBuilder buf = new StringBuilder("id in {");
            int i = 0;
            Iterator li = assetList.iterator();
            while (li.hasNext()) {
                // Only the first id goes in without a leading comma; an empty list yields "id in
                // {}".
                if (i != 0) {
                    buf.append(',');
                }
                ExportKey key = (ExportKey) li.next();
                buf.append(key.getId());
                i++;
            }
            buf.append('}');
            where = buf.toString();
        } else if ((collection == null) && (namespaces != null)) {
            String nsExpr = null;
            Iterator i = namespaces.iterator();
            while (i.hasNext()) {
                String ns = (String) i.next();
                // The first namespace starts the expression, and each later one is joined with "
                // or ".
                if (nsExpr == null) {
                    nsExpr = namespaceClause(ns);
                } else {
                    nsExpr += " or " + namespaceClause(ns);
                }
            }
            where = "(" + nsExpr + ")";
        }
        if (requireContent) {
            String crit = "asset has content";
            if (includeLinks) {
                crit += " or asset has link";
            }
            if (where == null) {
                where = crit;
            } else {
                where += " and (" + crit + ")";
            }
        }
        if (extraWhere != null) {
            if (where == null) {
                where = extraWhere;
            } else {
                where += " and (" + extraWhere + ")";
            }
        }
        return where;
    }

    private String namespaceClause(String ns) {
        // The namespace is escaped before it is placed inside single quotes.
        return "namespace>='" + StringUtil.escape(ns) + "'";
    }

    private Long processCollection(AbstractConnection cxn, Asset cake, boolean immediate) {

        // With immediate set the depth limit is 1; otherwise it is unbounded.
        int recurse = immediate ? 1 : Integer.MAX_VALUE;
        LevelSpec ls = new LevelSpec(2, recurse);
        return runExport(cxn, buildWhereClause(), cake.getPath(), ls);
    }

    private Long processNamespace(AbstractConnection cxn, String ns, boolean immediate) {
        int recurse = immediate ? 1 : Integer.MAX_VALUE;
        LevelSpec ls = new LevelSpec(2, recurse);
        return runExport(cxn, buildWhereClause(), ns, ls);
    }

    /**
     * Here immediate works the other way round: true gives an unbounded depth and false gives 0.
     * run always passes false.
     */
    private Long processSingle(AbstractConnection cxn, String where, boolean immediate) {
        int recurse = immediate ? Integer.MAX_VALUE : 0;
        LevelSpec ls = new LevelSpec(1, recurse);
        return runExport(cxn, where, null, ls);
    }

    /**
     * Builds an active, recursive "all" export rule limited by ls, with the collision mode and
     * optional template transform. A fetcher and a compiler share one AssetRef for the where
     * clause and the optional source name, and the job writes to destination with tracking and
     * unit reporting. The job is stored before execute so the progress getters can read it while
     * it runs.
     */
    private Long runExport(AbstractConnection cxn, String where, String sourceFolder, LevelSpec ls) {
        // Setup the match criteria
        MatchSpecifiers specifiers = new MatchSpecifiers(null);
        specifiers.setActive(Boolean.valueOf(true));
        specifiers.setRecursive(true);
        specifiers.setLimit(ls);
        // OVERWRITE maps to 2, RENAME to 1 and SKIP to 0.
        switch (collisionMode) {
            case OVERWRITE:
                specifiers.setCollisionMode(2);
                break;
            case RENAME:
                specifiers.setCollisionMode(1);
                break;
            case SKIP:
                specifiers.setCollisionMode(0);
                break;
            default:
                break;
        }
        if (templateName != null) {
            // Inside this branch the first TransformSpec argument is always true.
            specifiers.setTransform(new TransformSpec(this.templateName != null, true, this.templateName));
        }
        ExportRule original = new ExportRule("all", null, specifiers);

        AssetRef ref = new AssetRef(where);
        if (sourceFolder != null) {
            ref.setName(sourceFolder);
        }
        AssetFetcher fetcher = new AssetFetcher(ref, cxn);
        ObjectRefCompiler compiler = new ObjectRefCompiler(ref, original, this.defaultOptions());
        ExportOptions config = new ExportOptions();
        config.setOutputFile(this.destination);
        config.setTracked(true);
        config.setReportUnits(true);
        this.transferJob = new ExportJob(compiler, config, fetcher, this);
        Long result = this.transferJob.execute(cxn);
        return result;
    }

    /**
     * The compiler is given the server's concurrent export request count.
     */
    private int defaultOptions() {
        return ServerSettings.getConcurrentExportRequests();
    }

    /**
     * Totals are computed before the report starts because the report records the asset count and
     * total size. The branches are tried in order: collection, then namespaces, then extraWhere,
     * then the list. The report is closed before the metadata CSV is written.
     */
    @Override
    public void run() throws IOException {
        this.startTime = System.currentTimeMillis();
        AbstractConnection cxn = Session.createSession();
        try {
            super.setState(Task.State.RUNNING);
            computeTotals(cxn);
            ExportReport reportWriter = null;
            if (this.writeReport) {
                reportWriter = new ExportReport(destination);
                reportWriter.setCollisionProcessing(this.collisionMode.displayName());
                reportWriter.setKeepOriginal(this.keepOriginal);
                reportWriter.setAddToReport(addToReport);
                reportWriter.setRequireContent(requireContent);
                reportWriter.setTemplateName(templateName);
                reportWriter.setExportedIds(this.exportedIds);
                reportWriter.setWhere(this.extraWhere);
                reportWriter.setFieldSelection(this.fieldSelection);
                reportWriter.setSortField(sortField);
                reportWriter.setAssetCount(this.assetCount);
                reportWriter.setTotalSize(this.totalSize);
                reportWriter.setLicences(this.licenceList);
                reportWriter.start();
            }
            // -1 means no stime; only the extraWhere branch replaces it, so in every other case
            // writeExportRecord leaves stime out.
            long maxStime = -1L;
            if (collection != null) {
                // immediate is the inverse of includeChildren, so a recursive task exports every
                // depth.
                processCollection(cxn, collection, !this.includeChildren.booleanValue());
            } else if (CollectionUtil2.isNotEmpty(namespaces)) {
                Iterator nsIterator = namespaces.iterator();
                while (nsIterator.hasNext()) {
                    processNamespace(cxn, (String) nsIterator.next(), !this.includeChildren.booleanValue());
                }
            } else if (this.extraWhere != null) {
                maxStime = maxStime(cxn);
                processSingle(cxn, buildWhereClause(), false);
            } else if (this.assetList != null) {
                processSingle(cxn, buildWhereClause(), false);
            }
            exportLicences(cxn, destination, this.licenceList, reportWriter);
            if (this.exportRecord != null) {
                // A null exportedIds gives a null filter, and writeExportRecord then sends
                // nothing.
                writeExportRecord(cxn, this.exportRecord, buildIdFilter(this.exportedIds), maxStime);
            }
            if (reportWriter != null) {
                reportWriter.finish();
                reportWriter.flush();
                reportWriter.close();
                reportWriter = null;
            }
            if (this.metadataWhere != null) {
                exportMetadataCsv(cxn, destination, this.metadataWhere, buildIdFilter(this.exportedIds));
            }
        } finally {
            cxn.disconnectGracefully();
        }
    }

    /**
     * Queries the maximum stime of the assets matching extraWhere, but only when an export record
     * with an id is set. A missing value, like the skipped case, returns the -1 sentinel that
     * writeExportRecord checks for.
     */
    private long maxStime(AbstractConnection cxn) {
        if (this.exportRecord != null && this.exportRecord.getId() != null) {
            XmlWriter msg = Session.newServerRequest();
            msg.add("where", this.extraWhere);
            msg.add("action", "max");
            msg.add("xpath", "stime");
            XmlElement node = cxn.call("asset.query", msg.build());
            return node.getLongOrDefault("value", -1L);
        }

        return -1L;
    }

    /**
     * Writes metadata.csv in dir by asking the server for CSV values of each template column over
     * the assets matching where. The reply is streamed straight to the file. It returns without
     * writing when the template name is null or no template asset is found. In run, the template
     * name passed here is metadataWhere.
     */
    public void exportMetadataCsv(AbstractConnection cxn, File dir, String mfsCsvTemplateName, String where) {
        if (mfsCsvTemplateName == null) {
            return;
        }
        ColumnMap template = fetchCsvTemplate(cxn, mfsCsvTemplateName);
        if (template == null) {
            return;
        }
        File dest = new File(dir, "metadata.csv");
        XmlWriter msg = Session.newServerRequest();
        msg.add("where", where);
        msg.add("output-format", "csv");
        msg.add("action", "get-values");
        Iterator valIter = ((template.values())).iterator();
        while (valIter.hasNext()) {
            Column column = (Column) valIter.next();
            // Each column adds an xpath element whose ename attribute is the column name, which
            // names that CSV column.
            msg.add("xpath", new String[]{"ename", column.getName()}, column.getPath());
        }
        FileResponseHandler callback = new FileResponseHandler(dest);
        cxn.call("asset.query", msg.build(), null, callback);
    }

    /**
     * Looks up at most one asset of the CSV template type with the escaped name and parses the
     * mf-csv-template element from its metadata; a null reply gives null.
     */
    private ColumnMap fetchCsvTemplate(AbstractConnection cxn, String name) {
        if (name == null) {
            return null;
        }
        XmlWriter msg = Session.newServerRequest();
        msg.add("where", "type='application/arc-csv-template' and name='" + StringUtil.escape(name) + "'");
        msg.add("action", "get-meta");
        msg.add("size", "1");
        XmlElement assetNode = cxn.call("asset.query", msg.build(), null, null);
        if (assetNode != null) {
            return ColumnMap.parse(assetNode.findNode("asset").findNode("meta/mf-csv-template"));
        }
        return null;
    }

    /**
     * Does nothing unless both the record and the filter are non-null. Each optional field is sent
     * only when set, and stime only when it differs from the -1 sentinel.
     */
    public static void writeExportRecord(AbstractConnection cxn, AssetExportRecord rec, String filter, long maxStime) {
        {
            if (rec != null && filter != null) {
                XmlWriter msg = Session.newServerRequest();
                msg.add("where", filter);
                if (rec.getId() != null) {
                    msg.add("id", rec.getId());
                }
                if (rec.getCid() != null) {
                    msg.add("cid", rec.getCid());
                }
                if (rec.getModel() != null) {
                    msg.add("model", rec.getModel());
                }
                if (maxStime != -1L) {
                    msg.add("stime", maxStime);
                }
                if (rec.getNamespace() != null) {
                    msg.add("namespace", rec.getNamespace());
                }
                if (rec.getNote() != null) {
                    msg.add("note", rec.getNote());
                }
                if (rec.getUsage() != null) {
                    msg.add("usage", rec.getUsage());
                }
                if (rec.getCollectionType() != null) {
                    msg.add("collection-type", rec.getCollectionType().toString());
                }
                if (rec.getAttributes() != null) {
                    msg.add(rec.getAttributes());
                }
                cxn.call("asset.export.record", msg.build(), null, null);
            }
        }
    }

    /**
     * Ids [3, 9] give "id=3 or id=9"; an empty list gives an empty string, and null gives null.
     */
    private String buildIdFilter(List idList) {
        if (idList == null) {
            return null;
        } else {
            StringBuilder filter = new StringBuilder();
            for (int i = 0; i < idList.size(); i++) {
                filter.append("id=" + idList.get(i));
                if (i < idList.size() - 1) {
                    filter.append(" or ");
                }
            }
            return filter.toString();
        }
    }

    /**
     * Runs only when the holder has a list and is enabled, and writes each licence into a
     * "__licences" folder. Each item's name is used as the asset id. Licences with content are
     * streamed to a file, and others are saved as their asset XML. The report parses the item name
     * as a long, so a non-numeric name throws NumberFormatException there.
     */
    private void exportLicences(AbstractConnection cxn, File destination, ListHolder licenceList, ExportReport reportWriter) throws IOException {
        if (licenceList != null && licenceList.hasList() && licenceList.isEnabled()) {
            File dest = new File(destination, "__licences");
            dest.mkdirs();
            Iterator i = licenceList.getList().iterator();

            while (i.hasNext()) {
                NamedHolder item = (NamedHolder) i.next();
                XmlWriter msg = Session.newServerRequest();
                msg.add("id", item.getName());
                XmlElement arcLicence = cxn.call("asset.get", msg.build(), null, null);
                String licenceName = arcLicence.getText("asset/name");
                if (licenceName == null) {
                    // A licence asset with no name is saved as "licence_" followed by its id.
                    licenceName = "licence_" + item.getName();
                }
                boolean isFile = arcLicence.exists("asset/content");
                String contentType = arcLicence.selectText("asset/content/type");
                File licenceFile = new File(dest, licenceName);
                // The check runs before anything is written, so a name that resolves outside the
                // folder, for example one containing "..", stops the whole task with an
                // IOException.
                if (!isInsideFolder(dest, licenceFile)) {
                    throw new IOException("Licence file name is outside the export folder: " + licenceName);
                }
                if (isFile) {
                    FileResponseHandler callback = new FileResponseHandler(licenceFile);
                    // The same id request used for asset.get is reused to fetch the content.
                    cxn.call("asset.content.get", msg.build(), null, callback);
                } else {
                    writeXmlFile(licenceFile, arcLicence.findNode("asset"));
                }
                if (reportWriter != null) {
                    reportWriter.addLicence(Long.valueOf(item.getName()).longValue(), isFile, licenceFile);
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and links before comparing. The trailing separator stops a
     * sibling folder from matching: base "/out/__licences/" rejects "/out/__licences2/x".
     * "/out/__licences/../a" becomes "/out/a", which is rejected.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * An existing file is first swapped for a unique name. ".xml" is added when missing, and the
     * element's text is written as UTF-8 bytes. The stream is closed in finally even if the write
     * fails.
     */
    private void writeXmlFile(File licenceFile, XmlElement assetNode) throws IOException {
        if (licenceFile.exists()) {
            licenceFile = FileNaming.uniqueFile(licenceFile);
        }
        String fileData = assetNode.toString();
        FileOutputStream out = null;
        try {
            String fileName = licenceFile.getAbsolutePath();
            if (!fileName.endsWith(".xml")) {
                fileName += ".xml";
            }
            out = new FileOutputStream(fileName);
            byte[] dataBytes = fileData.getBytes(Charset.forName("utf8"));
            out.write(dataBytes);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * The list is cleared in finally, so it is emptied even when a release throws, but entries
     * after the one that threw are not released. A null list is a no-op.
     */
    @Override
    public void releaseCleanups() {
        if (this.cleanups == null) {
            return;
        }
        try {
            Iterator ci = this.cleanups.iterator();
            while (ci.hasNext()) {
                Cleanup cu = (Cleanup) ci.next();
                cu.release();
            }
        } finally {
            this.cleanups.clear();
        }
    }

    /**
     * Same pattern as releaseCleanups: a null list returns at once, and the list is cleared even
     * if a close throws.
     */
    @Override
    public void closeAll() {
        if (this.closeables == null) {
            return;
        }
        try {
            // In case the io close operation throws an exception.
            Iterator ci = this.closeables.iterator();

            while (ci.hasNext()) {
                CloseableEntry c = (CloseableEntry) ci.next();
                c.close();
            }
        } finally {
            this.closeables.clear();
        }
    }

    @Override
    public void closeResources() {
        closeAll();
    }

    /**
     * Bytes read through the returned stream are reported to a ByteCounter that refers back to
     * this task.
     */
    private CountingStream wrapStream(ByteSource in) {
        return new CountingStream(new ByteCounter(this), in, true);
    }

    /**
     * Writes one content stream to file and reports through the result whether it was writable and
     * whether anything changed. SneakyThrows lets the checked Exception for a failed directory
     * creation escape without a throws clause. With a null stream nothing is written, and the
     * result stays writable and unchanged.
     */
    @SneakyThrows
    public WriteResult writeFile(String contentType, File file, ByteSource ins, AssetDownloadTask.CollisionProcessing collision, boolean unpackArchive, boolean keepLeaf, boolean preservePath, boolean readOnly) {
        WriteResult result = new WriteResult();
        result.setWritable(true);
        result.setChanged(false);
        ContentType cty = contentType == null ? null : new ContentType(contentType);
        // Unpacking happens only when it is requested, the type is known and the archive registry
        // supports it; anything else is written as a single file.
        if ((unpackArchive && (cty != null)) && ArchiveRegistry.isSupported(cty)) {
            if (ins != null) {
                CountingStream counting = this.wrapStream(ins);
                SkippableSource skip = arc.archive.ArchiveRegistry.createInput(new ReadAheadStream(counting), cty);
                try {
                    // k is false whenever keepLeaf is set, and otherwise follows preservePath:
                    // keepLeaf false and preservePath true give true.
                    boolean k = keepLeaf ? false : preservePath;
                    File parent = null;
                    if (targetIsFile) {
                        parent = file;
                    } else {
                        parent = file.getParentFile();
                    }
                    // Existing entries are overwritten only in OVERWRITE mode, and the result
                    // counts as changed only when some bytes were extracted.
                    long bytes = ArchiveExtractor.extract(skip, parent, true, collision.equals(AssetDownloadTask.CollisionProcessing.OVERWRITE), k, this);
                    if (bytes > 0) {
                        result.setChanged(true);
                    }
                } finally {
                    skip.reset();
                }
                // Reads the counted stream to its end after extraction, so the source is fully
                // consumed.
                SkippableSource.skipRemaining(counting);
            }
        } else if (ins != null) {
            File parentFolder = file.getParentFile();
            if (((parentFolder != null) && (!parentFolder.exists())) && (!parentFolder.mkdirs())) {
                throw new Exception("Failed to make directory for export: " + parentFolder);
            }
            if (file.exists()) {
                switch (collision) {
                    case SKIP:
                        // SKIP leaves a file alone only when its length equals the source length;
                        // a file of a different length is still written over.
                        if (file.length() == ins.getLength()) {
                            result.setWritable(false);
                        }
                        break;
                    case OVERWRITE:
                        PathUtil.delete(file);
                        break;
                    case RENAME:
                        // RENAME replaces file with a unique sibling, so later steps act on that
                        // new path.
                        file = FileNaming.uniqueFile(file);
                        break;
                    default:
                        break;
                }
            }
            if (result.isWritable()) {
                // The path is recorded so that getName reports the file actually written.
                this.targetFile = file;
                if (readOnly) {
                    StreamCopy.copyToFile(wrapStream(ins), file);
                } else {
                    StreamCopy.copyToFile(ins, file);
                }
                result.setChanged(true);
            } else {
                // A skipped file's content is still read and discarded, so the source is fully
                // consumed.
                StreamCopy.copy(ins, OutputStream.nullOutputStream());
            }
            if (!keepLeaf && preservePath) {
                // Applies to whichever path was written, including a renamed one.
                file.setReadOnly();
            }

        }
        return result;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    @Override
    public void onFileDone() {
        // Extraction callbacks: one counts finished files and the other counts bytes read.
        this.fileCount++;
    }

    @Override
    public void onBytes(long numBytes) {
        this.bytesRead += numBytes;
    }

    @Override
    public TransferTask.Direction getDirection() {
        return TransferTask.Direction.DOWN;
    }

    /**
     * Adds carriedBytes only when it is positive, then the job's success count, or skippedBytes
     * when no job exists yet.
     */
    public long getSkippedCount() {

        long count = 0;
        if (carriedBytes > 0) {
            count += carriedBytes;
        }

        return (transferJob != null) ? (count + transferJob.getSuccessCount()) : (count + this.skippedBytes);
    }

    /**
     * With a job, the count is the job's retry count plus bytesTransferred, and bytesTransferred
     * is added only when pendingItems is set; without a job it is bytesTransferred alone.
     */
    public long getProcessedCount() {
        long count = 0;
        if (transferJob != null) {
            count += this.transferJob.getRetryCount();
            if (this.pendingItems != null) {
                count += this.bytesTransferred;
            }
        } else {
            count += this.bytesTransferred;
        }
        return count;
    }

    public File getTargetFile() {
        return this.targetFile;
    }

    /**
     * targetFile is the last file written, so this returns null until one is.
     */
    @Override
    public String getName() {
        if (targetFile == null) {
            return null;
        }
        try {
            return this.targetFile.getCanonicalPath();
        } catch (IOException ioe) {

            // Falls back to the absolute path when the canonical path cannot be resolved.
            return this.targetFile.getAbsolutePath();
        }
    }

    @Override
    public long getTransferred() {
        return totalSize;
    }

    @Override
    public long getTotal() {
        return (this.transferJob != null) ? this.transferJob.getBytesMoved() : transferredBytes;
    }

    /**
     * Built once and cached in description; the order is collection path, then first namespace,
     * then the first asset key's name, else an empty string. Later changes to the selection do not
     * alter a cached key.
     */
    @Override
    public String getKey() {
        if (this.description != null) {
            return this.description;
        }
        if (collection != null) {
            description = "Collection = " + collection.getPath();
        } else if (CollectionUtil2.isNotEmpty(namespaces)) {
            description = "Namespace = " + ((String) namespaces.iterator().next());
        } else if (CollectionUtil2.isNotEmpty(assetList)) {
            description = "Asset name = " + ((ExportKey) assetList.iterator().next()).getName();
        } else {
            description = "";
        }
        return description;
    }

    @Override
    public void start() {
        super.prepare();
        if (this.transferJob != null) {
            this.transferJob.abort();
        }
    }

    @Override
    public void addStateListener(TaskStateListener listener) {
        super.addStateListener(listener);
    }

    @Override
    public void stop() {
        super.finish();
    }

    @Override
    public double getProgress() {
        return (this.transferJob != null) ? Double.valueOf(this.transferJob.getBytesMoved())
                : ((totalLength == 0) ? Double.NaN : ((double) bytesProcessed / totalLength));
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public TransferTask.QuantityType getQuantityType() {
        return TransferTask.QuantityType.BYTE;
    }

    /**
     * Both counts are stored as decimal strings under "processed" and "skipped", and getOptions
     * returns this same map.
     */
    public HashMap getCounters() {
        HashMap m = new HashMap(2);
        m.put("processed", String.valueOf(getProcessedCount()));
        m.put("skipped", String.valueOf(getSkippedCount()));
        return m;
    }

    @Override
    public Map getOptions() {
        return getCounters();
    }

    /**
     * What the download does when the target file already exists.
     */
    public enum CollisionProcessing {
        OVERWRITE, RENAME, SKIP;

        /**
         * The name shown in the export report, e.g. "rename".
         */
        public String displayName() {
            return name().toLowerCase();
        }
    }

}
