/*
 * Abstract quota state parsed from an XML element: used, allocation and count default to 0 when
 * missing, count/@complete is inverted into countIncomplete, on-overflow selects the overflow
 * policy, and an owner element, if present, becomes a UserRef. The enforced flag comes from the
 * caller, not the XML. An allocation of Long.MAX_VALUE is treated as unlimited by isUnlimited and
 * getRemaining.
 */
package arc.mf.model.quota;

import app.asset.UserRef;
import app.asset.XmlElement;

public abstract class Quota {

    private long used;

    private long allocation;

    private long count;

    private OverflowPolicy overflowPolicy;
    private String description;
    private boolean enforced;
    private boolean countIncomplete;

    private UserRef owner;


    public Quota(XmlElement root, boolean enforced) {

        used = root.getLongOrDefault("used", 0L);
        allocation = root.getLongOrDefault("allocation", 0L);
        count = root.getLongOrDefault("count", 0L);
        // True only when count/@complete is present and false; a missing attribute reads as
        // complete.
        countIncomplete = !root.getBooleanOrDefault("count/@complete", true);
        description = root.selectText("description");

        String opol = root.selectText("on-overflow");
        // Only the exact lower-case text "fail" selects FAIL_ON_OVER_QUOTA; a missing element,
        // "FAIL" or any other text allows overflow.
        if (opol != null && opol.equals("fail")) {
            overflowPolicy = OverflowPolicy.FAIL_ON_OVER_QUOTA;
        } else {
            overflowPolicy = OverflowPolicy.ALLOW_ON_OVER_QUOTA;
        }

        this.enforced = enforced;

        XmlElement eowner = root.findNode("owner");
        // With no owner element the owner stays null.
        if (eowner != null) {
            owner = new UserRef(eowner);
        }
    }

    public long getUsed() {
        return (used);
    }

    public boolean isUnlimited() {
        return (allocation == Long.MAX_VALUE);
    }

    public long getAllocation() {
        return (allocation);
    }


    public OverflowPolicy getOverflowPolicy() {
        return (overflowPolicy);
    }

    public String getDescription() {
        return (description);
    }

    public boolean isEnforced() {
        return (enforced);
    }

    public UserRef getOwner() {
        return (owner);
    }

    public long getRemaining() {
        // Unlimited quotas return Long.MAX_VALUE without subtracting usage.
        if (isUnlimited()) {
            return (Long.MAX_VALUE);
        }
        // Allocation 100 with 30 used gives 70; with 120 used it gives -20, since the result is
        // not clamped at zero.
        return (allocation - used);
    }

    /**
     * What the server does with a store that would take usage past the allocation.
     */
    public enum OverflowPolicy {
        FAIL_ON_OVER_QUOTA, ALLOW_ON_OVER_QUOTA
    }


    }
