package app.asset;

import javafx.stage.Window;

/**
 * The namespace menu's "Create Upload Share": opens CreateUploadShareDialog on the namespace.
 */
public class CreateUploadShareAction extends Action {

    public CreateUploadShareAction(Window w, NamespaceRef namespace) {
        super("Create Upload Share", null, () -> new CreateUploadShareDialog(w, namespace).run());
    }
}
