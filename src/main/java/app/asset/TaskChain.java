package app.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * Work done in steps: the chain's own work first, then each step in the order given, each started
 * once the one before has completed with its value. getResult is the value of the last one to
 * complete, and the callback given to send gets the final value.
 */
public abstract class TaskChain {

    private final List steps = new ArrayList();
    private int next;
    private Object result;
    private TypedCallback callback;

    /**
     * The chain's own work, which ends with complete.
     */
    protected abstract void execute();

    public TaskChain then(TaskStep step) {
        step.chain = this;
        steps.add(step);
        return this;
    }

    /**
     * Adds the last step and starts the chain.
     */
    public TaskChain send(TaskStep step) {
        then(step);
        execute();
        return this;
    }

    /**
     * Starts the chain; the callback gets the final value.
     */
    public TaskChain send(TypedCallback callback) {
        this.callback = callback;
        execute();
        return this;
    }

    /**
     * Completes the chain's own work, or the step running, with its value.
     */
    public void complete(Object value) {
        result = value;
        if (next < steps.size()) {
            ((TaskStep)steps.get(next++)).execute();
        } else if (callback != null) {
            callback.handle(value);
        }
    }

    public Object getResult() {
        return result;
    }
}
