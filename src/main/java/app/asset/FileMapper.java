/*
 * Maps a dropped item to a File by casting it, for the importer's file list.
 */
package app.asset;

import java.io.File;

class FileMapper implements Factory {
    final AssetMoveValidator owner;

    FileMapper(AssetMoveValidator owner) {
        this.owner = owner;
    }

    @Override
    public File create(Object item) {
        return (File)item;
    }
}
