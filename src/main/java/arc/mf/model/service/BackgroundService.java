/*
 * A remote task view built from a task XML element: its service child supplies the service name
 * and output count, while the element itself supplies key, description, progress counters, abort
 * and suspend flags, failures and state. isFinished reads the state string. The static execute
 * methods need no instance; they send a BackgroundServiceAbort request for a task id and report
 * any error instead of throwing it.
 */
package arc.mf.model.service;

import app.asset.BackgroundServiceAbort;
import app.asset.ErrorReporter;
import app.asset.UserRemoteTask;
import app.asset.VoidCallback;
import app.asset.VoidResponseHandler;
import app.asset.XmlElement;

import java.util.Collection;

public class BackgroundService extends UserRemoteTask {

    private String name;
    private String key;
    private String description;
    private int outputCount;

    private XmlElement serviceElement;

    private long processed;
    private long completed;
    private long failed;
    private String activity;
    private String error;
    private boolean canAbort;
    private boolean canSuspend;
    private Collection failures;
    private String state;

    public BackgroundService(XmlElement element) {
        super(element);
        // The service child is read on the following lines without a check, so the element is
        // expected to contain one.
        serviceElement = element.findNode("service");
        name = serviceElement.selectText("@name");
        key = element.selectText("key");
        description = element.selectText("description");
        outputCount = serviceElement.getIntOrDefault("@outputs", 0);
        activity = element.selectText("activity");
        // processed defaults to -1, so an absent value differs from a real zero; completed and
        // failed default to 0.
        processed = element.getLongOrDefault("processed", -1);
        completed = element.getLongOrDefault("completed", 0);
        failed = element.getLongOrDefault("failed", 0);
        error = element.selectText("error");
        canAbort = element.getBooleanAt("can-abort");
        canSuspend = element.getBooleanAt("can-suspend");
        failures = element.selectValues("failure");
        state = element.selectText("state");
    }

    /**
     * Whether the task has ended: completed or aborted.
     */
    public boolean isFinished() {
        // A null or any other state string gives false; calling equals on the literals avoids
        // dereferencing a null state.
        return "complete".equals(state) || "aborted".equals(state);
    }

    public String getActivity() {
        return (activity);
    }

    public long getProcessed() {
        return (processed);
    }

    public long getCompleted() {
        return (completed);
    }

    public long getFailed() {
        return (failed);
    }

    public Collection getFailures() {
        return (failures);
    }

    public String getError() {
        return (error);
    }

    public static void execute(long i_id) {
        // Same as the two-argument form with a null completion callback.
        execute(i_id, null);
    }

    public static void execute(long i_id, VoidCallback completionCallback) {
        // Any Throwable from building or sending the request goes to ErrorReporter with a fixed
        // message, and the method returns normally.
        try {
            BackgroundServiceAbort abort = new BackgroundServiceAbort(i_id);
            abort.send(new VoidResponseHandler(completionCallback));
        } catch (Throwable t) {
            ErrorReporter.report("Aborting background service task", t);
        }
    }

}
