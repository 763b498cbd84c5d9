package app.asset;

/**
 * Notified when a value it watches changes. A {@link Task2}, so it can be put in a
 * {@link TaskExecutor}.
 */
public interface ChangeListener2 extends Task2 {
}
