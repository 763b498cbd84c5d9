package app.asset;

/**
 * How an export lays out and limits the levels below its source: the folder levels kept in the
 * output (1: each file straight into the destination; 2: under a folder named after the source,
 * then the sub-namespaces), and how many namespace levels below the source are taken (1: the
 * source's own assets only).
 */
public class LevelSpec {

    private final int keep;
    private final int depth;

    public LevelSpec(int keep, int depth) {
        this.keep = keep;
        this.depth = depth;
    }

    public int getKeep() {
        return keep;
    }

    public int getDepth() {
        return depth;
    }
}
