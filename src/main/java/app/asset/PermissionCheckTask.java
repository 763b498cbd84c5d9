/*
 * A precondition check run before interaction. After a role sync it fails on the first service the
 * user may not call. Otherwise it fetches the namespace details, then fails on the first missing
 * permission or passes with the label.
 */
package app.asset;

import arc.gui.object.action.precondition.ActionPreconditionOutcome;
import arc.gui.object.action.precondition.EvaluatePrecondition;

import java.util.List;

/**
 * Checks that the user may call each of the given services, then that the user holds each of the
 * given permissions on the namespace.
 */
public class PermissionCheckTask implements CheckTask {

    private final NamespaceRef namespace;
    private final String label;
    private final List services;
    private final List permissions;

    public PermissionCheckTask(NamespaceRef namespace, String label, List services, List permissions) {
        this.namespace = namespace;
        this.label = label;
        this.services = services;
        this.permissions = permissions;
    }

    @Override
    public EvaluatePrecondition getPrecondition() {
        return EvaluatePrecondition.BEFORE_INTERACTION;
    }

    @Override
    public String getMessage() {
        return label;
    }

    @Override
    public void check(OutcomeReporter reporter) {
        // The services are registered as providers before the sync, so the sync covers them; every
        // element must be a PermissionSource or toArray throws ArrayStoreException.
        RoleSync.registerProviders((PermissionSource[])services.toArray(new PermissionSource[services.size()]));
        // A one-element array lets the lambda flag that it has run, so a second call of the sync
        // callback does nothing and reports no second outcome.
        boolean[] synced = new boolean[1];
        RoleSync.sync(() -> {
            if (synced[0]) {
                return;
            }
            synced[0] = true;
            PermissionSource denied = PermissionLookup.findFirstUnset(services);
            if (denied != null) {
                reporter.report(ActionPreconditionOutcome.FAIL, "You may not use the " + denied.describe() + ".");
                return;
            }
            checkNamespace(reporter);
        });
    }

    private void checkNamespace(OutcomeReporter reporter) {
        namespace.fetch(value -> {
            NamespaceDetails details = (NamespaceDetails)value;
            for (Permission p : (List<Permission>)permissions) {
                if (!details.hasPermission(p)) {
                    reporter.report(ActionPreconditionOutcome.FAIL,
                        "You do not have " + p + " permission on namespace " + namespace.getName() + ".");
                    return;
                }
            }
            reporter.report(ActionPreconditionOutcome.PASS, label + " done.");
        }, (args, service, input, nbArgs, error) -> {
            reporter.report(ActionPreconditionOutcome.FAIL, "Cannot describe namespace " + namespace.getName() + ": " + error.getMessage());
            return true;
        });
    }
}
