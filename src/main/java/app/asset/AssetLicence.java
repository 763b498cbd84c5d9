package app.asset;

/**
 * A licence an asset carries: its id and name, whether it is active and whether the user may
 * administer it.
 */
public class AssetLicence {

    private long id;
    private String name;
    private boolean active;
    private boolean administer;

    public AssetLicence(long id, String name, boolean active, boolean administer) {
        this.id = id;
        this.name = name;
        this.active = active;
        this.administer = administer;
    }
}
