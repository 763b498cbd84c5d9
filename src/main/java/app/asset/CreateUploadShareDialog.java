package app.asset;

import java.util.List;

import javafx.stage.Window;

/**
 * Dialog for creating an upload share on a namespace. Its content appears only after an access check
 * against the upload-create service.
 */
public class CreateUploadShareDialog extends TitledCheckDialog {

    private NamespaceRef namespace;

    public CreateUploadShareDialog(Window window, NamespaceRef namespace) {
        super("Namespace", CollectionUtil.asList(buildCheck(namespace)), window, 0, 0);
        this.namespace = namespace;
    }
    
	@Override
	public void execute(ResultCallback callback) {
		// With a null namespace the callback is never called, so no form is shown.
		if(namespace != null) {
		    callback.accept(new UploadShareForm(getWindow(), namespace));
		}
	}
	  
    private static CheckTask buildCheck(NamespaceRef namespace) {
        // The check lists both permissions, content modification and asset creation.
        List<Permission> requirements = CollectionUtil.asList(Asset.MODIFY_ASSET_CONTENT, Asset.CREATE_ASSETS);
        List<PermissionSource> permissionSources = CollectionUtil.asList(ShareableApi.uploadCreate);
        return new PermissionCheckTask(namespace, "Checking can access.", permissionSources, requirements);
    }
 
    @Override
    public String getName() {
        return "Create Upload Share";
    }
    
    @Override
    public String getDialogTitle() {
        return "Create Upload Share for " + namespace.getName2();
    }

    @Override
    public int getWidth() {
        return 460;
    }

    @Override
    public int getHeight() {
        return 530;
    }
 
    @Override
    public boolean isResizable() {
        return true;
    }

}
