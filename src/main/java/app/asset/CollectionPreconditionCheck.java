/*
 * Gates collection creation on a server setting, checked before the user interacts with the
 * dialog. check reports PASS with an explanatory message when ServerSettings allows collection
 * creation and FAIL otherwise. getMessage supplies the text shown while the check runs.
 */
package app.asset;

import arc.gui.object.action.precondition.ActionPreconditionOutcome;
import arc.gui.object.action.precondition.EvaluatePrecondition;

class CollectionPreconditionCheck implements CheckTask
    {
    @Override
    public EvaluatePrecondition getPrecondition()
        {
        return EvaluatePrecondition.BEFORE_INTERACTION;
        }

    @Override
    public void check(OutcomeReporter reporter)
        {
        if (ServerSettings.isCollectionCreationAllowed())
            {
            reporter.report(ActionPreconditionOutcome.PASS,
                "The application property collections.create for "
                    +"application aexplorer is either set to true or does not exist.");
            }
        else
            {
            reporter.report(ActionPreconditionOutcome.FAIL,
                "The application property collections.create is false.");
            }
        }

    @Override
    public String getMessage()
        {
        return "Checking if application property allows for this action...";
        }
    }
