package app.asset;

/**
 * What an export rule does with the assets it matches: whether it is active, whether it goes below
 * the source's own level and how far, what a file collision does (0 skip, 1 rename, 2 overwrite)
 * and the metadata transform.
 */
public class MatchSpecifiers {

    private Boolean active;
    private boolean recursive;
    private LevelSpec limit;
    private int collisionMode;
    private TransformSpec transform;

    /**
     * @param base the specifiers whose values this one starts from, or null for the defaults
     */
    public MatchSpecifiers(MatchSpecifiers base) {
        if (base != null) {
            this.active = base.active;
            this.recursive = base.recursive;
            this.limit = base.limit;
            this.collisionMode = base.collisionMode;
            this.transform = base.transform;
        }
    }

    /**
     * Unset (null) counts as active.
     */
    public boolean isActive() {
        return active == null || active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public boolean isRecursive() {
        return recursive;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    public LevelSpec getLimit() {
        return limit;
    }

    public void setLimit(LevelSpec limit) {
        this.limit = limit;
    }

    public int getCollisionMode() {
        return collisionMode;
    }

    public void setCollisionMode(int collisionMode) {
        this.collisionMode = collisionMode;
    }

    public TransformSpec getTransform() {
        return transform;
    }

    public void setTransform(TransformSpec transform) {
        this.transform = transform;
    }
}
