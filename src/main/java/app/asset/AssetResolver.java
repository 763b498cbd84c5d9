package app.asset;

/**
 * Gives the action that opens an asset, by its id.
 */
public interface AssetResolver {

    Action resolve(long id);
}
