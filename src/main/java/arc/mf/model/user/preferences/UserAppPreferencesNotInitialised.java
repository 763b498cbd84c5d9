/*
 * A checked Throwable carrying a fixed message about uninitialised application user preferences.
 */
package arc.mf.model.user.preferences;

public class UserAppPreferencesNotInitialised extends Throwable {

    public UserAppPreferencesNotInitialised() {
        super("The user preferences for the application "
                + "have not been intialised.");
    }
}
