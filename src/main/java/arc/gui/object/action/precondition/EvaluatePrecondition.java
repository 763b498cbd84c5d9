package arc.gui.object.action.precondition;

/**
 * When a dialog's check runs. BEFORE_INTERACTION checks run before the dialog shows its content.
 */
public enum EvaluatePrecondition {
    BEFORE_INTERACTION
}
