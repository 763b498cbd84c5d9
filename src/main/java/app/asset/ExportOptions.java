/*
 * Holds the settings an export run reads: where output goes, whether it is written per asset with
 * metadata, and how the named server task is begun and fed progress. ServerTaskExporter reads
 * these on each call rather than copying them, so a value changed during an export is seen by the
 * next call.
 */
package app.asset;

import java.io.File;
import java.util.Map;

/**
 * Mutable settings controlling export output and server task tracking.
 */
public class ExportOptions {

    private File outputFile;
    private boolean overwrite;
    private boolean verify;
    private Map metadata;
    private boolean includeContent;
    private boolean keepSource;
    private String name;
    private boolean tracked;
    private long removeAfter;
    /**
     * Bytes that must accumulate before ServerTaskExporter sends a progress report; 100 by
     * default.
     */
    private int threshold = 100;
    private boolean compress;
    private boolean useMetadata;
    /**
     * -1 means no size is known; beginTask sends this value as the task size only when tracked is
     * set.
     */
    private long taskSize = -1L;
    private long unitsOfWork = 0;
    private boolean reportUnits;

    public ExportOptions() {
        includeContent = true;
        keepSource = true;
        metadata = null;
        name = "export";
        tracked = false;
        removeAfter = 0L;
        overwrite = false;
        verify = true;
        compress = false;
        reportUnits = false;
    }

    public String getName() {
        return name;
    }

    public long getRemoveAfter() {
        return removeAfter;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    public boolean isTracked() {
        return tracked;
    }

    public int getThreshold() {
        return threshold;
    }

    public boolean getIncludeContent() {
        return includeContent;
    }

    public boolean getKeepSource() {
        return keepSource;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public boolean getUseMetadata() {
        return useMetadata;
    }

    /**
     * Sets the number of bytes represented by the active export task.
     */
    public void setTaskSize(long size) {
        // Read only when beginTask runs, so set it before starting the task.
        this.taskSize = size;
    }

    public long getTaskSize() {
        return this.taskSize;
    }

    /**
     * Enables or disables reporting export progress in units of work.
     */
    public void setReportUnits(boolean flag) {
        this.reportUnits = flag;
    }

    public boolean isReportUnits() {
        return this.reportUnits;
    }

    /**
     * Sets the number of work units represented by the active export task.
     */
    public void setUnitsOfWork(long nb) {
        // Sent once in beginTask as the planned units; it does not affect the running unitsDone
        // count.
        this.unitsOfWork = nb;
    }

    public long getUnitsOfWork() {
        return this.unitsOfWork;
    }
}
