/*
 * Builds an asset.query request in pipe action that sends matches to a named service in
 * transactions of 100. Arguments from an optional parent AssetQuery2 are written first.
 */
package app.asset;

public class AssetQuery extends ServiceCommand {

    public AssetQuery(AssetQuery2 parent, String service,
            String where) {
        this.parentPipe = parent;
        this.service = service;
        this.where = where;
        this.txnSize = 100;
        this.stopOnError = false;
    }

    public void setStopOnError(boolean b) {
        this.stopOnError = b;
    }

    /**
     * Starts the query on the server as a background job; the callback gets the job's id, or null
     * when the call failed.
     */
    public void execute(LongCallback callback) {
        send(result -> callback.onResult((Long) result));
    }

    protected Object result(XmlElement re) {
        return re.getLong("id", null);
    }

    /**
     * Order matters: the parent's arguments come first, then the action and error flags, then a
     * service element whose body is the raw where text, and finally txn-size.
     */
    protected void addArgs(DocumentHandler dd) {

        if (this.parentPipe != null) {
            this.parentPipe.write(dd);
        }

        dd.add("action", "pipe");

        // Errors stop the pipe only when stopOnError was set; by default both flags are sent as
        // false.
        if (!this.stopOnError) {
            dd.addBoolean("stoponerror", false);
            dd.addBoolean("pstoponerror",false);
        }
        dd.push("service", new String[] { "name", this.service });

        if (where != null) {
            dd.append(where);
        }

        dd.pop();

        dd.add("txn-size", this.txnSize);
    }

    protected String serviceName() {
        return "asset.query";
    }

    private AssetQuery2 parentPipe;

    private String service;

    private String where;

    private int txnSize;

    private boolean stopOnError;
}
