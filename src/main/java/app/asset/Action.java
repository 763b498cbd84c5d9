package app.asset;

/**
 * Something run by name: a result-set action (its name, description and the callback that does the
 * work), or a task handed to UiThread, UiTaskRunner or Dialogs, which overrides run.
 */
public class Action {

    private String name;
    private String description;
    private DoneCallback callback;

    protected Action() {
    }

    public Action(String name, String description, DoneCallback callback) {
        this.name = name;
        this.description = description;
        this.callback = callback;
    }

    /**
     * The name a menu shows for the action.
     */
    public String getName() {
        return name;
    }

    /**
     * Runs the action. A result-set action hands over to its callback.
     */
    public void run() throws Throwable {
        callback.onDone();
    }
}
