package app.asset;

/**
 * Where a service runs: on the server called (no route), or on the peer named by an asset's
 * proute.
 */
public class ServiceRoute {
    private final String proute;

    public ServiceRoute(String proute) {
        this.proute = proute;
    }

    /**
     * 1 runs the service on the server called; 0 sends it on to the target peer.
     */
    public int getMode() {
        return proute == null ? 1 : 0;
    }

    public String getTarget() {
        return proute;
    }
}
