/*
 * Document-specific subtype of MetadataEvent; RegistryChannel casts incoming events to it.
 */
package app.asset;

import arc.mf.model.asset.document.events.MetadataEvent;

public class DocumentEvent extends MetadataEvent {

}
