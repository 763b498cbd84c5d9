package arc.mf.dtype;

import arc.dtype.HierarchicalId;

/**
 * Citeable identifier of an asset: a hierarchical id of the form N.N.N.N.
 */
public class CiteableId {

    private final HierarchicalId id;

    private CiteableId(HierarchicalId id) {
        this.id = id;
    }

    /**
     * @throws ExNotCiteableId if the text is not of the form N.N.N.
     */
    public static CiteableId parse(String text) throws ExNotCiteableId {
        HierarchicalId id = HierarchicalId.tryParse(text);
        if (id == null) {
            throw new ExNotCiteableId(text);
        }
        return new CiteableId(id);
    }

    @Override
    public String toString() {
        return id.toString();
    }

    /**
     * The text is not a citeable id.
     */
    public static class ExNotCiteableId extends Exception {

        public ExNotCiteableId(String text) {
            super("Not a citeable id: " + text);
        }
    }
}
