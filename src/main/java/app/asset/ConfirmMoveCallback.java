/*
 * Handles the answer to the asset move confirmation. On yes, it adds the dragged assets to the
 * target namespace. When the server responds, it refreshes the tree for the target and for each
 * asset's own namespace. On no, nothing happens.
 */
package app.asset;

import java.util.ArrayList;
import java.util.List;

class ConfirmMoveCallback implements BooleanCallback {

    final ConfirmMoveDialog dialog;

    ConfirmMoveCallback(ConfirmMoveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean value) {
        if(value) {
            NamespaceRef target = dialog.callback.query.handler.namespace;
            List assets = dialog.callback.query.assets;
            target.addAll(assets, dialog.callback.query.confirm, new ResponseHandler() {
                @Override
                public void responded(Object moved) {
                    // The namespaces the assets came from, where the drag resolved them.
                    List touched = new ArrayList(List.of(target));
                    for (Object a : assets) {
                        Asset asset = (Asset) ((Asset2) a).getReferent();
                        // Assets that are unresolved or have no namespace add nothing, and
                        // duplicate namespaces are not removed.
                        if (asset != null && asset.hasNamespace()) {
                            touched.add(asset.getNamespace());
                        }
                    }
                    TreeHelper.refresh(touched);
                }
            });
        }
    }

}
