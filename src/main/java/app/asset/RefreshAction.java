/*
 * Task2 that runs its ItemPanel's refreshTask when run.
 */
package app.asset;

class RefreshAction implements Task2 {

    final ItemPanel owner;

    RefreshAction(ItemPanel owner) {

        this.owner = owner;
    }

    public void run() {

        owner.refreshTask.run();
    }
}
