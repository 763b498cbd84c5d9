/*
 * Confirm action that passes the result callback on to the export panel's onOk handler.
 */
package app.asset;

class ListenerForwarder implements ConfirmAction {
    final ExportPanel owner;

    ListenerForwarder(ExportPanel owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BooleanCallback callback) {
        this.owner.onOk(callback);
    }
}
