/*
 * Receives the full namespace listing, cuts out the requested page, sorts it by name and wraps
 * each entry as a tree node. It then hands the page and the full count to the consumer. Namespace
 * entries become NamespaceNode children and collection items become CollectionAsset children, both
 * taking the parent's read-only flag and callback.
 */
package app.asset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class PagedListCallback implements ListListener {
    final NamespaceNode namespace;
    final ListConsumer callback;
    final long offset;
    final long limit;

    PagedListCallback(NamespaceNode namespace, ListConsumer callback, long offset, long limit) {
        this.namespace = namespace;
        this.callback = callback;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public void onList(List list) {
        try {
            if (list == null) {
                // A null list is reported as an empty result with a total of zero.
                callback.accept(offset, limit, 0, null);
            }
            else {
                // The total is counted before slicing, so the consumer sees the size of the whole
                // listing.
                long total = list.size();
                if ((offset > 0) || (limit < list.size())) {
                    // The start is clamped to the list size. E.g. with 10 items, offset 4 and
                    // limit 3 give subList(4, 7), and offset 12 gives an empty page.
                    int from = (int) Math.min(offset, list.size());
                    list = list.subList(from, from + (int) Math.min(limit, list.size() - from));
                }
                Collections.sort(list, new NodeComparator(this));
                List nodes = new ArrayList(list.size());
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Named item = (Named) it.next();
                    if (!(item instanceof NamespaceEntry)) {
                        if (!(item instanceof CollectionItem)) {
                            // Any other entry type aborts the page, and the exception is rethrown
                            // unchecked.
                            throw new Exception("Invalid type detected.");
                        }
                        else {
                            CollectionItem entry = (CollectionItem) item;
                            nodes.add(new CollectionAsset(namespace, entry, namespace.isReadOnly(), namespace.getCallback()));
                        }
                    }
                    else {
                        nodes.add(new NamespaceNode(namespace, (NamespaceEntry) item, namespace.isReadOnly(), namespace.getCallback()));
                    }
                }
                callback.accept(offset, limit, total, nodes);
            }
        }
        catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    // rethrows any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
