/*
 * Mutable holder for the display and state properties of an asset, such as name, type,
 * description, XML node, selection, lock, expansion and check flags. Each property is read or
 * written through plain accessors, and no value is checked. The constructor sets sentinel defaults
 * so a caller can tell set values from unset ones.
 */
package app.asset;

import arc.mf.dtype.CiteableId;
import arc.mf.model.geo.GeoShape;

import java.util.Map;

public class AssetProperties {

	private String name, owner;
    private String type;
    private boolean active;
    private String title, description;
    private String tag;
    private long sequence;
    private CiteableId citeableId;

    /**
     * XML node for the asset, paired with nodeReadOnly so the flag always describes the node it
     * was stored with.
     */
    private XmlElement node;
    private boolean nodeReadOnly;

    private boolean selected, locked;

    private int count;
    private boolean expanded;
    private boolean checked;

    private int index;

    private String key;
    private GeoShape geoShape;

    private EmptyHolder holder;

    private Map properties;

    private boolean enabled;

    private String handle;

    /**
     * -1 marks sequence, count and index as unset, because 0 could be a real value. The reference
     * fields start null and the flags start false.
     */
    public AssetProperties() {

        this.name = null;
        this.owner = null;
        this.tag = null;
        this.sequence = -1;
        this.citeableId = null;
        this.description = null;
        this.count = -1;
        this.node = null;
        this.nodeReadOnly = false;
        this.index = -1;
        this.key = null;
        this.geoShape = null;
        this.properties = null;
        this.holder = null;
        this.enabled = false;

        this.type = null;
        this.expanded = false;

        this.checked = false;

        this.handle = null;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getHandle() {
        return this.handle;
    }

    public void setHandle(String value) {
        this.handle = value;
    }

    public String getOwner() {
        return this.owner;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getType() {
        return this.type;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    public boolean isActive() {
        return this.active;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public XmlElement getNode() {
        return this.node;
    }

    /**
     * Node and read-only flag are set in one call, so a new node cannot keep the old node's flag.
     */
    public void setNode(XmlElement node, boolean readOnly) {
        this.node = node;
        this.nodeReadOnly = readOnly;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean value) {
        this.locked = value;
    }

    /**
     * Count keeps -1 from the constructor until this is called.
     */
    public void setCount(int value) {
        this.count = value;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean value) {
        this.expanded = value;
    }

    /**
     * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setChecked(Boolean value) {
        this.checked = value;
    }

    public boolean isChecked() {
        return this.checked;
    }

}
