package app.asset;

import arc.mf.client.agent.task.Task;

/**
 * Runs tasks in the background, each on a thread of its own named after its type. A task that
 * fails is logged; its state listeners are told as well.
 */
public class TaskManager {

    public static void submit(Task task) {
        Thread t = new Thread(() -> {
            task.execute();
            if (task.getFailure() != null) {
                Log.error("Task " + task.getType(), task.getFailure());
            }
        }, task.getType());
        t.setDaemon(true);
        t.start();
    }
}
