/*
 * Predicate that keeps only java.io.File items when AssetMoveValidator picks files out of a drop.
 */
package app.asset;

import java.io.File;

class FileOnlyFilter extends EntityPredicate {
    final AssetMoveValidator owner;

    FileOnlyFilter(AssetMoveValidator owner) {
        this.owner = owner;
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof File;
    }
}
