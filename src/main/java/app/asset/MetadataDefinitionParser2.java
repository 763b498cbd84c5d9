/*
 * Builds a MetadataDefinition from a metadata entry, using its type attribute, its definition
 * child and its requirement attribute.
 */
package app.asset;

import arc.mf.model.asset.document.MetadataDefinition;

class MetadataDefinitionParser2 implements Factory {

	public MetadataDefinition create( XmlElement entry ) {
        String type = entry.selectText("@type");
        String requirementString = entry.selectText("@requirement");
        XmlElement definition = entry.findNode("definition");
        MetadataDefinition metadata = new MetadataDefinition(null, type, definition);

        // Only "mandatory", in any letter case, makes the definition mandatory; a missing or
        // different value gives OPTIONAL.
        if("mandatory".equalsIgnoreCase(requirementString)) {
            metadata.setRequirement(MetadataDefinition.Requirement.MANDATORY);
        } else {
            metadata.setRequirement(MetadataDefinition.Requirement.OPTIONAL);
        }
        return metadata;
	}

	@Override
	public Object create(Object obj) {
		return create((XmlElement)obj);
	}

}
