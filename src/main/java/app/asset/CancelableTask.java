package app.asset;

import java.util.TimerTask;

public class CancelableTask extends TimerTask {

    private TaskOwner owner;

    /**
     * Cancels the timer task and drops the owner so this task no longer holds it.
     */
    public void cancelTask() {
        super.cancel();
        // drop the reference to the owner
        this.owner = null;
    }

    @Override
    public void run() {

    }

}
