package app.asset;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

/**
 * The report an export writes into its destination, "__report.xml": the settings it ran with, the
 * count and size of the assets, and the licences it wrote. The file is created by start and its
 * text written by finish.
 */
public class ExportReport {

    private final File file;
    private final XmlWriter doc = new XmlWriter();
    private Writer out;

    private String collisionProcessing;
    private boolean keepOriginal;
    private boolean addToReport;
    private boolean requireContent;
    private String templateName;
    private List exportedIds;
    private String where;
    private String fieldSelection;
    private String sortField;
    private long assetCount;
    private long totalSize;
    private ListHolder licences;

    public ExportReport(File destination) {
        this.file = new File(destination, "__report.xml");
    }

    public void setCollisionProcessing(String collisionProcessing) {
        this.collisionProcessing = collisionProcessing;
    }

    public void setKeepOriginal(boolean keepOriginal) {
        this.keepOriginal = keepOriginal;
    }

    public void setAddToReport(boolean addToReport) {
        this.addToReport = addToReport;
    }

    public void setRequireContent(boolean requireContent) {
        this.requireContent = requireContent;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setExportedIds(List exportedIds) {
        this.exportedIds = exportedIds;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public void setFieldSelection(String fieldSelection) {
        this.fieldSelection = fieldSelection;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public void setAssetCount(long assetCount) {
        this.assetCount = assetCount;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setLicences(ListHolder licences) {
        this.licences = licences;
    }

    /**
     * Creates the report file and records the settings.
     */
    public void start() throws IOException {
        file.getParentFile().mkdirs();
        out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
        doc.startDocument();
        doc.push("export-report");
        doc.add("collision", collisionProcessing);
        doc.add("keep-original", keepOriginal);
        doc.add("add-to-report", addToReport);
        doc.add("require-content", requireContent);
        doc.add("template", templateName);
        doc.add("where", where);
        doc.add("location", fieldSelection);
        doc.add("sort", sortField);
        doc.add("count", assetCount);
        doc.add("size", totalSize);
        if (exportedIds != null) {
            for (Iterator i = exportedIds.iterator(); i.hasNext();) {
                doc.add("exported", i.next());
            }
        }
        if (licences != null && licences.hasList()) {
            for (Iterator i = licences.getList().iterator(); i.hasNext();) {
                doc.add("licence-requested", ((NamedHolder) i.next()).getName());
            }
        }
    }

    /**
     * Records a licence written into the export: the licence asset's id, whether it was its
     * content (else its description as XML), and the file.
     */
    public void addLicence(long id, boolean isFile, File licenceFile) {
        doc.add("licence", new String[] { "id", String.valueOf(id), "content", String.valueOf(isFile) },
                licenceFile.getPath());
    }

    /**
     * Ends the report and writes its text.
     */
    public void finish() throws IOException {
        out.write(doc.getXml());
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void close() throws IOException {
        out.close();
    }
}
