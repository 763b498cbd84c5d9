package app.asset;

import arc.gui.object.action.precondition.EvaluatePrecondition;

/**
 * A check a dialog runs before it lets the user act, such as a permission. It tells the reporter
 * its outcome, at once or when the server has answered.
 */
public interface CheckTask {

    EvaluatePrecondition getPrecondition();

    void check(OutcomeReporter reporter);

    /**
     * What the check is doing, shown while it runs.
     */
    String getMessage();
}
