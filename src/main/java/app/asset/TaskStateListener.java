package app.asset;

import arc.mf.client.agent.task.Task;

/**
 * Told when a task changes state.
 */
public interface TaskStateListener {

    void onStateChanged(Task.State state);
}
