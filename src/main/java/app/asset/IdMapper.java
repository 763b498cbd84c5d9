/*
 * Turns each dragged Asset2 into its id as a string, for the comma-joined id list of the name
 * query.
 */
package app.asset;

class IdMapper implements Factory {
    final AssetMoveValidator owner;

    IdMapper(AssetMoveValidator owner) {
        this.owner = owner;
    }

    public String toId(Asset2 asset) {
        return String.valueOf(asset.getId2());
    }

    @Override
    public Object create(Object item) {
        return this.toId((Asset2)item);
    }
}
