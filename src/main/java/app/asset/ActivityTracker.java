package app.asset;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The activities the current thread is in, innermost first, each with its progress.
 */
public final class ActivityTracker {
    private record Activity(String name, ProgressIndicator progress) {
    }

    private static final ThreadLocal<Deque<Activity>> activities = ThreadLocal.withInitial(ArrayDeque::new);

    private ActivityTracker() {
    }

    public static void push(String activity, ProgressIndicator progress) {
        activities.get().push(new Activity(activity, progress));
    }

    public static void pop() {
        activities.get().pop();
    }
}
