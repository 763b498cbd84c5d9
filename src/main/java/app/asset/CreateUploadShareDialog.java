package app.asset;

import java.util.List;

import javafx.stage.Window;

/**
 * Dialog for creating an upload share on an asset. Its content appears only after an access check
 * against the upload-create service.
 */
public class CreateUploadShareDialog extends TitledCheckDialog {

    private Asset2 asset;

    public CreateUploadShareDialog(Window window, Asset2 asset) {
        super("Asset", CollectionUtil.asList(buildCheck(asset)), window, 0, 0);
        this.asset = asset;
    }
    
	@Override
	public void execute(ResultCallback callback) {
		// With a null asset the callback is never called, so no form is shown.
		if(asset != null) {
		    callback.accept(new UploadShareForm(getWindow(), asset));
		}
	}
	  
    private static CheckTask buildCheck(Asset2 asset) {
        // The check lists both permissions, content modification and asset creation.
        List<Permission> requirements = CollectionUtil.asList(Asset.MODIFY_ASSET_CONTENT, Asset.CREATE_ASSETS);
        List<PermissionSource> permissionSources = CollectionUtil.asList(ShareableApi.uploadCreate);
        return new AssetCheckTask(asset, "Checking can access.", permissionSources, requirements);
    }
 
    @Override
    public String getName() {
        return "Create Upload Share";
    }
    
    @Override
    public String getDialogTitle() {
        return "Create Upload Share for " + ((Asset)asset.getReferent()).getPath();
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
