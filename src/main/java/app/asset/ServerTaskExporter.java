/*
 * Runs an export against the server, fetching each asset either from a local copy or through an
 * asset.get request and handing it to an OutputWriter, while reporting progress to a named server
 * task. Callers begin the task, call exportAsset and updateProgress as work proceeds, and then end
 * the task; if beginTask obtains no task id, updateProgress and endTask send nothing. Requests in
 * flight are kept in pendingRequests so that close can cancel them from another thread. Each
 * method that touches that list or the counters holds the object lock.
 */
package app.asset;

import arc.mf.client.ServerClient;

import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Export worker that fetches assets from the server and reports progress to a named server task.
 */
class ServerTaskExporter implements ExportTask, ExportListener {

    private AbstractConnection connection;
    private boolean closed;
    /**
     * Stays -1 when untracked, in which case beginTask sends no nb.
     */
    private long totalBytes = -1L;
    /**
     * Bytes read since the last complete report; reset to 0 after each one and flushed by endTask.
     */
    private long bytesDone = 0L;
    private long taskId   =  -1L;
    private long unitsDone =  0L;
    /**
     * unitsDone minus unitsReported is the delta each units report sends.
     */
    private long unitsReported = 0L;
    /**
     * Starts at 0, so the first units report goes out at once.
     */
    private long lastReportTime;

    private LinkedList pendingRequests
            = new LinkedList();

    ExportOptions settings;

    public ServerTaskExporter(AbstractConnection connection, ExportOptions settings) {
        this.connection = connection;
        this.settings = settings;
        this.lastReportTime = 0;
    }

    /**
     * Marks the exporter closed and cancels tracked server requests.
     */
    @Override
    public synchronized void close() {
        this.closed = true;
        Iterator iterator = this.pendingRequests.iterator();
        while (iterator.hasNext()) {
            ServerRequest serverRequest = (ServerRequest) iterator.next();
            try {
                // Cancel failures are swallowed so one failing request does not stop the others
                // being cancelled.
                serverRequest.cancel();
            } catch (Throwable th) {
            }
        }
    }

    private synchronized void removeRequest(ServerRequest request) {
        this.pendingRequests.remove(request);
    }

    /**
     * Starts a named server task for the export.
     */
    @Override
    public synchronized void beginTask() throws ServerClient.ExNotConnected, IOException {

        // Without a name no task is begun and taskId stays -1, which turns endTask and
        // updateProgress into no-ops.
        if (settings.getName() == null) {
           return;
        }

        if(settings.isTracked()) {
            totalBytes = settings.getTaskSize();
        } else {
            totalBytes = -1L;
        }

        XmlWriter w = new XmlWriter();
        w.add("name", settings.getName());
        if (totalBytes != -1) {
            w.add("nb", totalBytes);
        }
        if (settings.isReportUnits()) {
            w.addWithAttributes("units-of-work", new String[] { "nb", Long.toString(settings.getUnitsOfWork())}, "bytes");
        }
        w.add("remove-after", settings.getRemoveAfter());

        ServerRequest req = new ServerRequest(this.connection,
                "server.task.named.begin", w.build(), 0);
        // The request is closed even if the response or its task element is missing.
        try {
            XmlElement response = req.getResponse();
            taskId = response.getLongAt("task");
        } finally {
            req.close();
        }
    }

    /**
     * Ends the named server task, if one was started.
     */
    @Override
    public synchronized void endTask() throws ServerClient.ExNotConnected, IOException {

        // Sends the bytes and units not yet covered by a complete report, so totals add up across
        // reports.
        if (taskId != -1) {
            XmlWriter w = new XmlWriter();
            w.add("id", taskId);
            w.add("nb", bytesDone);
            if (settings.isReportUnits()) {
                w.addWithAttributes("units-of-work", new String[]{"nb", Long.toString(unitsDone - unitsReported)}, "bytes");
            }

            ServerRequest req = new ServerRequest(this.connection,
                    "server.task.named.end", w.build(), 0);
            try {
                req.getResponse();
            } finally {
                req.close();
            }
        }
    }

    /**
     * Reports byte or unit progress to the active server task.
     */
    @Override
    public synchronized void updateProgress(long bytesRead, long unitsProcessed) throws ServerClient.ExNotConnected, IOException {
        if(taskId != -1){
            // A call with bytes ignores unitsProcessed; units count only in calls that read no
            // bytes.
            if(bytesRead > 0) {
                bytesDone += bytesRead;
                // Example with threshold 100: reads of 60 then 50 bytes send nothing the first
                // time, then one report of 110, after which the counter restarts at 0.
                if (bytesDone >= settings.getThreshold()) {
                    XmlWriter w = new XmlWriter();
                    w.add("id", taskId);
                    w.add("nb", bytesDone);

                    ServerRequest request = new ServerRequest(this.connection,
                            "server.task.named.complete", w.build(), 0);
                    try {
                        request.getResponse();
                    } finally {
                        request.close();
                    }
                    bytesDone = 0;
                }
            } else {
                if (settings.isReportUnits()) {
                    if (unitsProcessed > 0) {
                        unitsDone += unitsProcessed;

                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        // Units are reported at most once per second; units arriving in between
                        // accumulate and go out in the next report or in endTask.
                        if ((currentTime - lastReportTime) > 1000) {

                            XmlWriter w = new XmlWriter();
                            w.add("id", taskId);
                            w.addWithAttributes("units-of-work", new String[]{"nb", Long.toString(unitsDone - unitsReported)}, "bytes");

                            ServerRequest request = new ServerRequest(this.connection,
                                    "server.task.named.complete", w.build(), 0);
                            try {
                                request.getResponse();
                            } finally {
                                request.close();
                            }
                            // The time is taken after the call, so a slow response also delays the
                            // next report.
                            lastReportTime = Calendar.getInstance().getTimeInMillis();
                            unitsReported = unitsDone;

                        }
                    }
                }
            }
        }
    }

    /**
     * Exports one asset, optionally looking it up by namespace and name first,
     * then writing it from a local copy or from an asset.get server request.
     */
    @Override
    public boolean exportAsset(ExportContext context, AssetRef object, ExportPolicy policy,
                               OutputWriter writer) throws ServerClient.ExNotConnected, IOException {

        boolean found = false;

        // The lookup fills the reference's metadata, content type and content from the server. A
        // miss ends the export with false before anything is written.
        if (policy.needsLookup()) {


            StringBuilder where = new StringBuilder();
            where.append("<where> namespace='" + literal(object.getNamespace()) + "' and name=");
            if (policy.isIgnoreCase()) {
                where.append("ignore-case('" + literal(object.getName()) + "')");
            } else {
                where.append ("'" + literal(object.getName()) + "'");
            }
            where.append (" and asset has content</where><action>get-meta</action>");


            ServerRequest req = new ServerRequest(this.connection,
                    "asset.query", where.toString(), 0);
            try {
                XmlElement response = req.getResponse();
                if (response != null && response.hasChildren()) {
                    XmlElement asset = response.findNode("asset");
                    if (asset != null && asset.hasChildren()) {
                        found = true;
                        // A case-insensitive match can return a differently cased name, so the
                        // reference takes the server's name and path for the output to use.
                        if (policy.isIgnoreCase()) {
                            if (!StringUtil.equal(object.getName(), asset.getText("name"))) {
                                object.setName(asset.getText("name"));
                                object.setPath(asset.getText("path"));
                            }
                        }

                        XmlElement meta = asset.findNode("meta");
                        ContentType type = new ContentType(asset.getTextOrDefault("type", "content/unknown"));

                        object.setMetadata(meta);
                        object.setContentType(type);

                        // A null cache is passed, so each archive-store content lookup here
                        // queries the server.
                        ContentRecord content = AssetContentResolver.buildContent(this.connection,
                                null,
                                asset.findNode("content"));

                        object.setContent(content);
                    }
                }
            } finally {
                req.close();
            }

            if (!found) {
                return false;
            }
        }

        Outcome result = new Outcome();

        // Skipped assets still call the writer, with null data and null metadata, and always count
        // as exported.
        if (object.isSkipped()) {

            ByteSource output = null;

            writer.write(output, settings.getOutputFile(), null);

            return true;

        } else if(object.hasLocalCopy()) {
            return writer.write(settings.getOutputFile(), object.getLocalFile());
        } else {
            ServerRequest req = AssetGetRequests.createGetRequest(this.connection, context, settings, object, policy);

            if (req != null) {
                // Registered under the lock so close can cancel it while execute or getResponse
                // blocks.
                synchronized (this) {
                    this.pendingRequests.add(req);
                }
                try {
                    try {
                        TransformSpec transform = context.getTransform();

                        boolean export = true;
                        // Content is streamed through ExportFetchHandler when there is no
                        // transform or the transform needs streaming; the handler sets result.
                        if (object.needsContent()) {
                            if (transform == null ||
                                    (transform != null && transform.requiresStreaming())) {

                                ExportFetchHandler fetchCallback = new ExportFetchHandler(this, result, writer, object);

                                req.execute(null, fetchCallback);
                                export = false;
                            }
                        }

                        if (export) {
                            // Reached when no streamed content is needed or the transform does not
                            // stream; without an enabled transform nothing is written and false is
                            // returned.
                            if (transform == null || !transform.isEnabled()) {
                                return false;
                            }
                            XmlElement response = req.getResponse();
                            result.setValue(writer.write(null, settings.getOutputFile(), response.findNode("asset")));
                        }
                    } finally {
                        // Deregisters before close, so a later close does not cancel a request
                        // already finished here.
                        removeRequest(req);
                    }
                } catch (Throwable th) {
                    result.setValue(false);
                    throw th;
                } finally {
                    req.close();
                }
            } else {
                return false;
            }
        }

        return result.getValue();
    }

    @Override
    public boolean hasTransformProvider(String providerName) throws ServerClient.ExNotConnected, IOException {

        XmlWriter w = new XmlWriter();
        w.add("provider", "XSLT");

        ServerRequest req = new ServerRequest(this.connection,
                                              "asset.meta.transform.provider.describe", w.build(), 0);

        try {
            XmlElement response = req.getResponse();
            if (response != null) {

                // The provider sent is always XSLT; providerName is matched against the @name of
                // its profiles, and an empty or missing list gives false.
                List<XmlElement> profiles = response.findAll("provider/profile");
                if (CollectionUtil.isNotEmpty(profiles)) {
                    for (XmlElement profile : profiles) {
                        if (StringUtil.equal(profile.getText("@name"), providerName)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } finally {
            req.close();
        }
    }

    /**
     * A value for a quoted literal of the where text, escaped for the query and then for the XML
     * of the request.
     */
    private static String literal(String value) {
        // String.valueOf turns null into "null". Ampersands are replaced before angle brackets, so
        // "a<b" becomes "a&lt;b" and the & of that entity is not turned into "&amp;lt;".
        return StringUtil.escape(String.valueOf(value)).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
