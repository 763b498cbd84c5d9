package app.asset;

class ItemAction implements ActionCallback {

    final MimeTypeDescribeRequest item;
    final ItemPanel owner;

    ItemAction(ItemPanel owner, MimeTypeDescribeRequest item) {

        this.owner = owner;
        this.item = item;
    }

    public void execute() {

        owner.removeItem(item);
    }
}
