/*
 * Receives the reply to the asset.query count request and passes its value element, read as a
 * long, to the listener; handleError returns false for every error.
 */
package app.asset;

class CountCallback implements ResultHandler {

    final IdListener listener;
    final AssetQuery2 query;


    CountCallback(AssetQuery2 query, IdListener listener) {
        this.query=query;
        this.listener=listener;
    }


    @Override
    public void process(XmlElement result) {

        listener.accept(result.getLongAt("value"));
    }


    @Override
    public boolean handleError(Throwable t) {

        return (false);
    }
}
