/*
 * Parses a service execution status report into fields: the type attribute, the start time, a
 * state mapped from its text, the execution time and progress counters. Missing counters default
 * to -1, except failed, which defaults to 0; a missing exec-time becomes 0.0.
 */
package arc.mf.client;

import app.asset.XmlElement;

import java.util.Date;

public class ServiceStatus {
    private String type;
    private Date startTime;
    private ServiceStatus.State state;
    private double execTime;
    private long total;
    private long processed;
    private long failed;
    private String activity;
    /**
     * Stays -1 unless completed is absent and the report supplies an evaluated attribute on total.
     */
    private long evaluated = -1L;

    private long completed;

    public ServiceStatus(XmlElement report) {
        this.type = report.value("@type");
        this.startTime = report.dateValue("start-time");
        // Text other than the six known values leaves state null.
        String state = report.value("state");
        if (state.equals("pending")) {
            this.state = ServiceStatus.State.PENDING;
        } else if (state.equals("executing")) {
            this.state = ServiceStatus.State.EXECUTING;
        } else if (state.equals("complete")) {
            this.state = ServiceStatus.State.COMPLETE;
        } else if (state.equals("abort-pending")) {
            this.state = ServiceStatus.State.ABORT_PENDING;
        } else if (state.equals("aborted")) {
            this.state = ServiceStatus.State.ABORTED;
        } else if (state.equals("suspended")) {
            this.state = ServiceStatus.State.SUSPENDED;
        }
        this.execTime = report.getDoubleOrDefault("exec-time", 0.0D);
        this.total = report.getLongOrDefault("total", -1L);
        this.processed = report.getLongOrDefault("processed", -1L);
        this.completed = report.getLongOrDefault("completed", -1L);
        // Without a completed count, the evaluated figure, and processed when still missing, come
        // from attributes on total. Example: total 10 with evaluated 7 and processed 5 attributes
        // and no completed or processed elements gives total 10, evaluated 7, processed 5 and
        // completed -1.
        if (this.completed == -1L) {
            this.evaluated = report.getLongOrDefault("total/@evaluated", -1L);
            if (this.processed == -1L) {
                this.processed = report.getLongOrDefault("total/@processed", -1L);
            }
        }
        // Failed defaults to 0 rather than -1, so a report without it reads as no failures.
        this.failed = report.getLongOrDefault("failed", 0L);
        this.activity = report.value("activity");
    }

    /**
     * Execution state of the service.
     */
    public enum State {
        PENDING, EXECUTING, COMPLETE, ABORT_PENDING, ABORTED, SUSPENDED
    }
}
