package app.asset;

/**
 * Last step of a menu's result: runs the action the user picked from the menu.
 */
class MenuActionHandler extends TaskStep {

    final CollectionResultHandler owner;
    final ContextMenu menu;

    MenuActionHandler(CollectionResultHandler owner, ContextMenu menu) {
        this.owner = owner;
        this.menu = menu;
    }

    @Override
    protected void execute() {
        Action action = (Action)menu.getResult().getResult();
        try {
            action.run();
        } catch (Throwable t) {
            Dialogs.showError(t);
        }
    }
}
