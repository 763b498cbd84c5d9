package app.asset;

/**
 * One step of a TaskChain: it reads the value before it from the chain and ends with complete.
 */
public abstract class TaskStep {

    TaskChain chain;

    protected abstract void execute();

    public TaskChain getChain() {
        return chain;
    }

    public void complete(Object value) {
        chain.complete(value);
    }
}
