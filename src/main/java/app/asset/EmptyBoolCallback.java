/*
 * Boolean callback that discards its result, for sends that need no follow-up.
 */
package app.asset;

class EmptyBoolCallback implements BooleanCallback {
    final ClipboardSource owner;
    EmptyBoolCallback(ClipboardSource owner) {
        this.owner = owner;
    }
    @Override
    public void onResult(boolean sent) {
    }
}
