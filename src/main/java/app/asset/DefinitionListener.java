package app.asset;

import arc.mf.xml.defn.Reference;

/**
 * Told when a definition changes.
 */
public interface DefinitionListener {

    void definitionChanged(Reference reference);
}
