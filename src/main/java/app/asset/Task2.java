package app.asset;

/**
 * A simple executable task.
 *
 * @see TaskExecutor
 */
public interface Task2
{
    /**
     * Executes the task.
     */
    void run();
}
