/*
 * On yes, moves each confirmed namespace under the target with its own request. Each response
 * refreshes that namespace's getParent() and the target, so with two namespaces the tree is
 * refreshed twice.
 */
package app.asset;

import java.util.List;

class MoveNamespaceCallback implements BooleanCallback {

    final List namespaces;
    final DropMoveHandler handler;

    MoveNamespaceCallback(DropMoveHandler handler, List namespaces) {
        this.handler = handler;
        this.namespaces = namespaces;
    }

    @Override
    public void onResult(boolean value) {
        if(value) {
            for(NamespaceRef ref : (List<NamespaceRef>)namespaces) {
                ref.moveTo(handler.namespace, new ResponseHandler() {
                    @Override
                    public void responded(Object moved) {
                        TreeHelper.refresh(List.of(ref.getParent(), handler.namespace));
                    }
                });
            }
        }
    }
}
