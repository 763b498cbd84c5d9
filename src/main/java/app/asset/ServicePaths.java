package app.asset;

/**
 * The HTTP path to which service requests are posted.
 */
public final class ServicePaths {
    private static volatile String path = "/";

    private ServicePaths() {
    }

    public static void register(String servicePath) {
        path = servicePath;
    }

    public static String getPath() {
        return path;
    }
}
