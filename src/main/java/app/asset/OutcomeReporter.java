package app.asset;

import arc.gui.object.action.precondition.ActionPreconditionOutcome;

/**
 * Takes the outcome of a check, with a message saying why. It may be called from any thread.
 */
public interface OutcomeReporter {

    void report(ActionPreconditionOutcome outcome, String message);
}
