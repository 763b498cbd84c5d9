/*
 * Fires the export panel's change listeners whenever the transcode form reports a change.
 */
package app.asset;

class ChildAddCallback implements Task2 {
    final ChildAddHandler parent;

    ChildAddCallback(ChildAddHandler parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.owner.changeListeners.fire();
    }
}
