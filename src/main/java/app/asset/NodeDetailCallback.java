/*
 * When a user fetch delivers an AuthUser, attaches that user's compact summary to the stored node
 * as help.
 */
package app.asset;

import javafx.scene.Node;

class NodeDetailCallback implements TypedCallback {
    
    final Node node;
    
    NodeDetailCallback (Node n) {
        node = n;
    }
    
    public void onDetails (AuthUser u) {
        HelpUtil.attach (node, UserDocumentRenderer.buildUserSummary (u));
    }
    
    @Override
    public void handle(Object o) {
        onDetails ((AuthUser) o);
    }
}
