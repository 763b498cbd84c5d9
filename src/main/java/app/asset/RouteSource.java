package app.asset;

/**
 * Something that lives on a server reached through a route.
 */
public interface RouteSource {

    ServiceRoute getRoute();
}
