package app.asset;

/**
 * What a scheduled task belongs to; a cancelled task lets go of it.
 */
public interface TaskOwner {
}
