/*
 * Maps each dragged Asset2 to its id as a string, e.g. 12 becomes "12", for checkAssetSelection's
 * id list.
 */
package app.asset;

class IdMapper2 implements Factory {

    final DropMoveHandler handler;

    IdMapper2(DropMoveHandler handler) {
        this.handler = handler;
    }

    public String idOf(Asset2 asset) {
        return String.valueOf(asset.getId2());
    }

    @Override
    public Object create(Object instance) {
        return idOf((Asset2)instance);
    }
}
