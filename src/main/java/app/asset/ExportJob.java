package app.asset;

import arc.export.matching.ObjectRefCompiler;
import arc.mf.client.agent.modules.asset.AssetDownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

import lombok.SneakyThrows;

/**
 * One export run: the assets that the compiler takes from what the fetcher finds are exported
 * through a ServerTaskExporter, as many at once as the compiler says, each written by the
 * download task under the path the compiler gives it. With a metadata transform, each asset's
 * (transformed) description is written beside its content as "<file>.meta.xml". An export job
 * retries no asset: getRetryCount is 0.
 */
public class ExportJob {

    /** The download task's collision processing for each collision code of the rule. */
    private static final AssetDownloadTask.CollisionProcessing[] COLLISIONS = {
            AssetDownloadTask.CollisionProcessing.SKIP,
            AssetDownloadTask.CollisionProcessing.RENAME,
            AssetDownloadTask.CollisionProcessing.OVERWRITE };

    private final ObjectRefCompiler compiler;
    private final ExportOptions options;
    private final AssetFetcher fetcher;
    private final AssetDownloadTask task;
    private final AtomicLong successCount = new AtomicLong();
    private final AtomicLong bytesMoved = new AtomicLong();
    private volatile boolean aborted;
    private volatile ServerTaskExporter exporter;

    public ExportJob(ObjectRefCompiler compiler, ExportOptions options, AssetFetcher fetcher, AssetDownloadTask task) {
        this.compiler = compiler;
        this.options = options;
        this.fetcher = fetcher;
        this.task = task;
    }

    /**
     * Runs the export on cxn and returns the number of assets written. A transform profile that
     * the server lacks ends it before anything is written; the first failure of an asset ends it
     * after the assets already under way.
     */
    @SneakyThrows
    public Long execute(AbstractConnection cxn) {
        List refs = compiler.compile(fetcher.fetch(), cxn);
        options.setUnitsOfWork(refs.size());
        ExportRule rule = compiler.getRule();
        TransformSpec transform = rule.getTransform();
        exporter = new ServerTaskExporter(cxn, options);
        try {
            if (transform != null && transform.isEnabled() && !exporter.hasTransformProvider(transform.getProfile())) {
                throw new IOException("The server has no metadata transform profile '" + transform.getProfile() + "'");
            }
            exporter.beginTask();
            ExecutorService pool = Executors.newFixedThreadPool(Math.max(1, compiler.getConcurrency()));
            try {
                List<Future<Object>> done = new ArrayList<>();
                for (Iterator i = refs.iterator(); i.hasNext();) {
                    AssetRef ref = (AssetRef) i.next();
                    done.add(pool.submit(() -> export(ref, rule)));
                }
                for (Future<Object> f : done) {
                    try {
                        f.get();
                    } catch (ExecutionException e) {
                        throw e.getCause();
                    }
                }
            } finally {
                pool.shutdownNow();
            }
            exporter.endTask();
        } finally {
            exporter.close();
        }
        return successCount.get();
    }

    private Object export(AssetRef ref, ExportRule rule) throws Exception {
        if (aborted) {
            return null;
        }
        AssetWriter writer = new AssetWriter(compiler.targetPath(ref), rule);
        if (exporter.exportAsset(rule, ref, rule, writer)) {
            successCount.incrementAndGet();
        }
        exporter.updateProgress(writer.bytes, 0);
        exporter.updateProgress(0, 1);
        return null;
    }

    /**
     * The assets written so far.
     */
    public long getSuccessCount() {
        return successCount.get();
    }

    public long getRetryCount() {
        return 0;
    }

    public long getBytesMoved() {
        return bytesMoved.get();
    }

    /**
     * Stops the export: assets not yet begun are left out, and the exporter is closed.
     */
    public void abort() {
        aborted = true;
        ServerTaskExporter e = exporter;
        if (e != null) {
            e.close();
        }
    }

    /**
     * Writes one asset under its path in the output folder, through the download task.
     */
    private class AssetWriter implements OutputWriter {
        private final String path;
        private final ExportRule rule;
        /** The content bytes this writer wrote. */
        private long bytes;

        AssetWriter(String path, ExportRule rule) {
            this.path = path;
            this.rule = rule;
        }

        @Override
        public boolean write(ByteSource data, File folder, XmlElement asset) throws IOException {
            File file = new File(folder, path);
            boolean written = false;
            if (data != null) {
                long length = data.getLength();
                AssetDownloadTask.CollisionProcessing collision = COLLISIONS[rule.getSpecifiers().getCollisionMode()];
                written = task.writeFile(data.getContentType(), file, data, collision, false, false, false, false).isChanged();
                if (written) {
                    bytes += Math.max(length, 0);
                    bytesMoved.addAndGet(Math.max(length, 0));
                    file = task.getTargetFile();
                }
            }
            TransformSpec transform = rule.getTransform();
            if (asset != null && transform != null && transform.isEnabled() && (data == null || written)) {
                file.getAbsoluteFile().getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file.getPath() + ".meta.xml")) {
                    out.write(asset.toString().getBytes(StandardCharsets.UTF_8));
                }
                written = true;
            }
            return written;
        }

        @Override
        public boolean write(File output, File localFile) throws IOException {
            try (ByteSource in = new FileByteSource(localFile)) {
                return write(in, output, null);
            }
        }
    }
}
