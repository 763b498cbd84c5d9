package app.asset;

/**
 * Runs {@link Task2 tasks} through the listener list.
 */
public class TaskExecutor extends ListenerList
{
    public void execute()
    {
        super.notifyListeners(null);
    }

    protected void invoke(Task2 t, Void v)
    {
        t.run();
    }

    @Override
    protected void accept(Object t, Object v)
    {
        // Every listener must be a Task2, or this cast fails during notification.
        invoke((Task2)t, (Void)v);
    }
}
