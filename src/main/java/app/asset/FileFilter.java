/*
 * Predicate for checkFileImports that matches only java.io.File instances; any other drop item is
 * left out.
 */
package app.asset;

import java.io.File;

class FileFilter extends EntityPredicate {

    final DropMoveHandler handler;

    FileFilter(DropMoveHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean matches(Object value) {
        if(value instanceof File) {
            return true;
        }
        return false;
    }
}
