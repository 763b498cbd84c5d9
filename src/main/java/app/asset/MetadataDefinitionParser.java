/*
 * Factory used by AssetTemplateGet that turns one metadata XML element into a MetadataDefinition.
 * The definition carries the element's type, definition node, description, instructions,
 * requirement and optional origin.
 */
package app.asset;

import arc.mf.model.asset.document.MetadataDefinition;
import arc.mf.model.asset.document.MetadataDefinition.Requirement;

class MetadataDefinitionParser implements Factory {

    final AssetTemplateGet owner;

    MetadataDefinitionParser(AssetTemplateGet getter) {
        owner = getter;
    }

    public MetadataDefinition parseDefinition(XmlElement me) {
        String type = me.selectText("@type");
        String source = me.selectText("@source");
        String tag = me.selectText("@tag");
        String ns = me.selectText("@ns");
        // cf Requirement
        String req = me.selectText("@requirement");

        String desc = me.selectText("description");
        String inst = me.selectText("instructions");

        XmlElement definition = me.findNode("definition");

        MetadataOrigin o = null;
        // An origin is attached only when at least one of source, tag or ns is present; otherwise
        // the definition gets a null origin.
        if (source != null || tag != null || ns != null)
            o = new MetadataOrigin(source, tag, ns);

        MetadataDefinition md = new MetadataDefinition(o, type,
                definition);

        md.setInstructions(inst);
        md.setDescription(desc);
        // Only mandatory, in any case, sets MANDATORY; every other requirement value is treated as
        // OPTIONAL.
        if (req.equalsIgnoreCase("mandatory"))
            md.setRequirement(Requirement.MANDATORY);
        else
            md.setRequirement(Requirement.OPTIONAL);

        return md;
    }

    public Object create(Object in_) {
        return parseDefinition((XmlElement) in_);
    }
}
