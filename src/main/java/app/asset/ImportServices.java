package app.asset;

/**
 * The services that an import of files calls (see AssetImportDialog and DefaultImporter): the
 * import profiles are found with asset.query and fetched with asset.get, and each asset is made
 * with asset.create.
 */
public class ImportServices {

    public static void register() {
        RoleSync.registerProviders(AssetServices.query, AssetServices.assetGet, AssetServices.assetCreate);
    }
}
