/*
 * A contract for a transfer task that callers start and stop, observe through progress and state
 * listeners, and query for direction, name, progress, transferred and total amounts, state,
 * failure, key, start time, quantity type and options. Direction offers only DOWN and QuantityType
 * only BYTE.
 */
package arc.mf.widgets.asset.transfer;

import app.asset.ProgressListener;
import app.asset.TaskStateListener;
import arc.mf.client.agent.task.Task.State;

import java.util.Map;

public interface TransferTask {

    public Direction getDirection();

    public String getName();

    public double getProgress();

    public long getTransferred();

    public long getTotal();

    public State getState();

    public Throwable getFailure();

    public String getKey();

    public void start();

    public void addProgressListener(ProgressListener listener);

    public void addStateListener(TaskStateListener listener);

    public void stop();

    public long getStartTime();

    public QuantityType getQuantityType();

    public Map getOptions();

    public enum Direction {
        DOWN
    }

    public enum QuantityType {
        BYTE
    }
}
