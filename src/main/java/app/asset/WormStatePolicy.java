/*
 * Extends the base WORM policy with state settings: apply-to-collections and must-have-content
 * default to true, lock-path to false, retention to -1, and the trigger to CREATE.
 */
package app.asset;

import arc.mf.model.asset.worm.ReadOnlyStateTrigger;

public class WormStatePolicy extends WormPolicy {

    private ReadOnlyStateTrigger trigger;
    private int retention;
    private boolean mustHaveContent;
    private boolean applyToCollections;
    private boolean lockPath;

    public WormStatePolicy(XmlElement xml) {
        super(xml);
        this.applyToCollections = xml.getBooleanOrDefault("apply-to-collections", true);
        this.lockPath = xml.getBooleanOrDefault("lock-path", false);
        this.mustHaveContent = xml.getBooleanOrDefault("must-have-content", true);
        this.retention = xml.getIntOrDefault("retention", -1);
        // The trigger text is upper-cased before Enum.valueOf, so "create" matches CREATE; an
        // unknown name throws IllegalArgumentException.
        this.trigger = ReadOnlyStateTrigger.valueOf(xml.getTextOrDefault("trigger", ReadOnlyStateTrigger.CREATE.name()).toUpperCase());
    }

    public boolean isApplyToCollections() {
        return applyToCollections;
    }

    public boolean isMustHaveContent() {
        return mustHaveContent;
    }

    public int getRetention() {
        return retention;
    }

    public ReadOnlyStateTrigger getTrigger() {
        return trigger;
    }
}
