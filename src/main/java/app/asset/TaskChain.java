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

    /**
     * A chain that sends the given chains one after the other and completes with the list of their values.
     */
    public static TaskChain of(List chains) {
        return new TaskChain() {
            private final List values = new ArrayList();

            @Override
            protected void execute() {
                if (values.size() == chains.size()) {
                    complete(values);
                } else {
                    ((TaskChain)chains.get(values.size())).send((TypedCallback)v -> {
                        values.add(v);
                        execute();
                    });
                }
            }
        };
    }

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
