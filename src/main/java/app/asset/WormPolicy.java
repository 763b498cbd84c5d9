/*
 * WORM policy settings read once from an XML element in the constructor, each with a default when
 * absent: can-alter-if SYSTEM_MANAGER, can-move true, destroy-on-expiry false, can-add-versions
 * false, and a minimum of one content copy. The getters only return the parsed values.
 */
package app.asset;

import arc.mf.model.asset.worm.ReadOnlyCanAlter;

public class WormPolicy {

    private ReadOnlyCanAlter canAlterIf;
    private boolean canMove;
    private boolean destroyOnExpiry;
    private boolean canAddVersions;
    private int minContentCopies;
    private ContentScope appliesTo;

    public WormPolicy(XmlElement xml) {
        this.canAlterIf = ReadOnlyCanAlter.valueFromString(xml.getTextOrDefault("can-alter-if", ReadOnlyCanAlter.SYSTEM_MANAGER.nameToString()));
        this.canMove = xml.getBooleanOrDefault("can-move", true);
        this.destroyOnExpiry = xml.getBooleanOrDefault("destroy-on-expiry", false);
        this.canAddVersions = xml.getBooleanOrDefault("can-add-versions", false);
        this.minContentCopies = xml.getIntOrDefault("min-number-content-copies", 1);
        // applies-to values go through ContentScope.parse, so no values, or only unrecognised
        // ones, mean ALL.
        this.appliesTo = ContentScope.parse(xml.selectValues("applies-to"),ContentScope.ALL);
    }

    public ReadOnlyCanAlter getCanAlterIf() {
        return canAlterIf;
    }

    public boolean isCanMove() {
        return canMove;
    }

    public boolean isDestroyOnExpiry() {
        return destroyOnExpiry;
    }

    public boolean isCanAddVersions() {
        return canAddVersions;
    }

    public int getMinContentCopies() {
        return minContentCopies;
    }

    public ContentScope getAppliesTo() {
        return appliesTo;
    }

}
