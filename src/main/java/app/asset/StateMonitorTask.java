package app.asset;

/**
 * The task of an asset state monitor whose step CacheFlushAction is.
 */
interface StateMonitorTask {
}
