package app.asset;

/**
 * Where a controller acts.
 */
public interface ControllerContext {
}
