/*
 * Turns the full member list from a collection listing into one page of child nodes and passes
 * them with the total count to the waiting consumer.
 */
package app.asset;

import java.util.ArrayList;
import java.util.List;

class CollectionListCallback implements ListListener {

	final ListConsumer callback;
	final long start;
	final long end;
	final CollectionAsset parent;

	CollectionListCallback(CollectionAsset parent, ListConsumer callback, long start, long end) {
		this.parent = parent;
		this.callback = callback;
		this.start = start;
		this.end = end;
	}

    @Override
    public void onList(List assets2) {

        // A null list is reported as a total of 0 with null children for the requested range.
        if (assets2 == null) {
        	this.callback.accept(this.start, this.end, 0, null);
            return;
        }

        long total = assets2.size();

        // Example: 10 items with start 2 and end 5 keep items 2 to 4, while total still reports
        // 10. The list must hold at least end items, or subList throws.
        if (this.start > 0 || this.end < assets2.size()) {
            assets2 = assets2.subList((int) this.start, (int) this.end);
        }

        List children = new ArrayList(assets2.size());

        for (CollectionItem asset : (List<CollectionItem>) assets2) {
            // Each child takes its read-only flag and callback from the parent node.
            CollectionAsset ca = new CollectionAsset(this.parent, asset, this.parent.isReadOnly(), this.parent.getCallback());

            children.add(ca);
        }

        this.callback.accept(this.start, this.end, total, children);
    }
}
