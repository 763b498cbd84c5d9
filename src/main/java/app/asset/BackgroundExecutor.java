package app.asset;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short tasks, such as server look-ups for a screen, off the JavaFX thread.
 */
public final class BackgroundExecutor {

    /**
     * Daemon threads, so that a pending task never keeps the program from exiting.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "background");
        t.setDaemon(true);
        return t;
    });

    private BackgroundExecutor() {
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
