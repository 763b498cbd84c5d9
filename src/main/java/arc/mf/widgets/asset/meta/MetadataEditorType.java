/*
 * Chooses which metadata editor to build: LIST creates an EmptyMetadataPanel and BASIC a
 * MetadataPanel, each given the source marker and form holder.
 */
package arc.mf.widgets.asset.meta;

import app.asset.EmptyMetadataPanel;
import app.asset.MetadataEditor;
import app.asset.MetadataFormHolder;
import app.asset.MetadataPanel;
import app.asset.Marker;

public enum MetadataEditorType {

    LIST, BASIC;


    public MetadataEditor create(Marker source,
            final MetadataFormHolder metadataFormHolder) {
        switch (this) {
        case LIST:
            return new EmptyMetadataPanel(source, metadataFormHolder);

        case BASIC:
            return new MetadataPanel(source, metadataFormHolder);

        // Reached only by a constant with no case above, and it then returns null.
        default:
            return null;
        }
    }
}
