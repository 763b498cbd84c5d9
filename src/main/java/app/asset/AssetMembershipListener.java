/*
 * Receives the template reply requested by AssetMembershipTask and hands it, cast to a list, to
 * that task's complete method.
 */
package app.asset;

import java.util.List;

class AssetMembershipListener implements ResponseCallback {

    final AssetMembershipTask task;

    AssetMembershipListener(AssetMembershipTask task) {
        this.task = task;
    }

    public void onMembers(List members) {
        this.task.complete(members);
    }

    @Override
    public void responded(Object members) {
        onMembers((List)members);
    }
}
