package arc.gui.object.action.precondition;

/**
 * The outcome a check reports: PASS lets the dialog go on, FAIL stops it with the check's message.
 */
public enum ActionPreconditionOutcome {
    PASS, FAIL
}
