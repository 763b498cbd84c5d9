package app.asset;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * What a construct of an import profile found out about one object: the types that the construct
 * gives it, and what ConstructMetadata read from its metadata files (a prescribed name and
 * namespace, a geoshape, licences, acquisition times, and the metadata documents themselves).
 */
public class MetadataEntry {
    private final String logicalType;
    private final String encapsulationType;
    private final ExpandSpec expandSpec;
    private String name;
    private String namespace;
    /** Whether namespace is relative to the folder the object was found in. */
    private boolean relative;
    private XmlElement geoshape;
    private Collection licences;
    private Date acquisitionStart;
    private Date acquisitionEnd;
    /** The metadata documents; a "raw-xml" element wraps a document read from a file. */
    private List metadata;

    public MetadataEntry(String logicalType, String encapsulationType, ExpandSpec expandSpec) {
        this.logicalType = logicalType;
        this.encapsulationType = encapsulationType;
        this.expandSpec = expandSpec;
    }

    public String getLogicalType() {
        return logicalType;
    }

    public String getEncapsulationType() {
        return encapsulationType;
    }

    public ExpandSpec getExpandSpec() {
        return expandSpec;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public boolean isRelative() {
        return relative;
    }

    public XmlElement getGeoshape() {
        return geoshape;
    }

    public Collection getLicences() {
        return licences;
    }

    public Date getAcquisitionStart() {
        return acquisitionStart;
    }

    public Date getAcquisitionEnd() {
        return acquisitionEnd;
    }

    public List getMetadata() {
        return metadata;
    }

    public boolean hasMetadata() {
        return metadata != null && !metadata.isEmpty();
    }

    public void setAssets(List metadata) {
        this.metadata = metadata;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setRelative(boolean relative) {
        this.relative = relative;
    }

    public void setGeoshape(XmlElement geoshape) {
        this.geoshape = geoshape;
    }

    public void setLicences(Collection licences) {
        this.licences = licences;
    }

    public void setAcquisitionStart(Date acquisitionStart) {
        this.acquisitionStart = acquisitionStart;
    }

    public void setAcquisitionEnd(Date acquisitionEnd) {
        this.acquisitionEnd = acquisitionEnd;
    }
}
