/*
 * Task2 that, when run, asks its ItemPanel to remove the one MimeTypeDescribeRequest captured at
 * construction.
 */
package app.asset;

class ItemAction implements Task2 {

    final MimeTypeDescribeRequest item;
    final ItemPanel owner;

    ItemAction(ItemPanel owner, MimeTypeDescribeRequest item) {

        this.owner = owner;
        this.item = item;
    }

    public void run() {

        owner.removeItem(item);
    }
}
