/*
 * Casts each item to File; checkFileImports runs FileFilter first, so the cast holds.
 */
package app.asset;

import java.io.File;

class FileMapper2 implements Factory {

    final DropMoveHandler handler;

    FileMapper2(DropMoveHandler handler) {
        this.handler = handler;
    }

    @Override
    public File create(Object value) {
        return (File) value;
    }
}
