package app.asset;

/**
 * A chain with nothing to do: it completes at once, with no value.
 */
public class TaskResult extends TaskChain {

    @Override
    protected void execute() {
        complete(null);
    }
}
