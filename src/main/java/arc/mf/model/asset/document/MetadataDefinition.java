package arc.mf.model.asset.document;

import app.asset.MetadataOrigin;
import app.asset.XmlElement;

/**
 * A metadata document that a template or model asks for: its type, where it comes from, its
 * definition, and whether it is mandatory.
 */
public class MetadataDefinition {

    private MetadataOrigin source;
    private String type;
    private XmlElement definition;
    private String description;
    private String instructions;
    private Requirement requirement = Requirement.OPTIONAL;

    public MetadataDefinition(MetadataOrigin source, String type, XmlElement definition) {
        this.source = source;
        this.type = type;
        this.definition = definition;
    }

    /**
     * The qualified type of the document, such as "ns:name".
     */
    public String getName() {
        return type;
    }

    /**
     * Whether the document is shown for editing: only one with a definition of its elements.
     */
    public boolean isVisible() {
        return definition != null;
    }

    public MetadataOrigin getSource() {
        return source;
    }

    public Requirement getRequirement() {
        return requirement;
    }

    public void setRequirement(Requirement requirement) {
        this.requirement = requirement;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    /**
     * Whether the document must be given.
     */
    public enum Requirement {
        MANDATORY, OPTIONAL;

        /**
         * "mandatory" in any case is MANDATORY; anything else is OPTIONAL.
         */
        public static Requirement requirement(String name) {
            return "mandatory".equalsIgnoreCase(name) ? MANDATORY : OPTIONAL;
        }
    }
}
