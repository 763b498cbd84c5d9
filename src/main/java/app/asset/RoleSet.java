package app.asset;

import java.util.List;

/**
 * Describe a role set
 * 
 */
public class RoleSet {
    private String name;
    private String description;
    private List roles;

    /**
     * @param name
     *            The name of the role set
     * @param description
     *            What it is about
     * @param roles
     *            what it contains
     */
    public RoleSet(String name, String description, List roles) {
        this.name = name;
        this.description = description;

        // A null or empty list leaves roles null rather than empty.
        if (!CollectionUtil.isEmpty(roles)) {
            setRoles(roles);
        }
    }

    /**
     * Parse a node.
     * 
     * @param node
     *            Description of the node
     */
    public RoleSet(XmlElement node) {
        this(node.selectText("name"), node.selectText("description"), null);

        // The delegated constructor got null, so roles is set only here from the role elements.
        roles = node.selectFiltered("role", new RoleParser(this));
    }

    /**
     * Set the roles.
     * 
     * @param roles
     *            The roles
     */
    private void setRoles(List roles) {
        this.roles = roles;
    }
}
