/*
 * Reads a service's name, label, description, instructions and argument definition from its
 * description element.
 */
package app.asset;

public class ServiceDescription {
    private String name;
    private String label;
    private String description;
    private String instructions;
    private XmlElement definition;


    protected ServiceDescription(XmlElement r) {
        name = r.selectText("@name");
        label = r.selectText("label");
        description = r.selectText("description");
        instructions = r.selectText("instructions");
        definition = r.findNode("definition");
    }

    public boolean supports(String path) {
        // A service without a definition supports no path; otherwise the path is checked against
        // the definition element.
        if (definition == null) return false;
        return definition.exists(path);
    }

}
