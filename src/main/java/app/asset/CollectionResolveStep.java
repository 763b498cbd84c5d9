package app.asset;

/**
 * Opening a collection: passes on the collection as the step before described it.
 */
class CollectionResolveStep extends TaskStep {

    final CollectionDropHandler handler;

    CollectionResolveStep(CollectionDropHandler handler) {
        this.handler = handler;
    }

    @Override
    protected void execute() {
        complete(getChain().getResult());
    }
}
