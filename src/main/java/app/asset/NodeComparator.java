/*
 * Orders Named items by name, placing null before any item and treating two nulls as equal. Names
 * compare with String.compareTo, so the ordering is case-sensitive.
 */
package app.asset;

import java.util.Comparator;

class NodeComparator implements Comparator {
    final PagedListCallback owner;

    NodeComparator(PagedListCallback owner) {
        this.owner = owner;
    }

    public int compareNodes(Named first, Named second) {
        if (first == null) {
            return second == null ? 0 : -1;
        }
        if (second == null) {
            return 1;
        }
        return first.getName().compareTo(second.getName());
    }

    @Override
    public int compare(Object left, Object right) {
        return compareNodes((Named) left, (Named) right);
    }

}
