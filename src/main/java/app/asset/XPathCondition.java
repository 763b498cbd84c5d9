package app.asset;

/**
 * A condition based upon an xpath expression that is used to apply a type to content.
 * 
 */
public class XPathCondition implements Condition {
    private String xpath;
    private SchemaNode element;
    private String operator;
    private String label;
    private String information;
    /**
     * Not read from the description; null until setValue is called.
     */
    private Object value;

    /**
     * Parse the description sent by the server.
     * 
     * @param dd
     *            The description
     */
    public XPathCondition(XmlElement dd) {
        // The xpath must be present; lastIndexOf below throws NullPointerException on null.
        xpath = dd.selectText("xelement/@xpath");

        XmlFieldInfo parent = null;

        // split the path. we want the last component, which is the
        // element definition
        // the earlier elements are the parent element.
        int pos = xpath.lastIndexOf("/");
        // For "a/b/c" the parent path is "a/b"; a path with no slash gets no parent.
        if (pos != -1) {
            String parentPath = xpath.substring(0, pos);
            parent = new XmlFieldInfo(parentPath);
        }
        // we could be an element, or an attribute
        XmlElement def = dd.findNode("xelement/definition/element");

        // An element definition takes priority; if neither element nor attribute exists, element
        // stays null.
        if (def == null) {
            def = dd.findNode("xelement/definition/attribute");
            if (def != null) {
                element = new XmlAttributeInfo(parent, def);
            }
        } else
            element = new XmlFieldInfo(parent, def);

        operator = dd.selectText("operator");
        label = dd.selectText("label");
        information = dd.selectText("information");

    }

    @Override
    public SchemaNode getElement() {
        return element;
    }

    @Override
    public String getOperator() {
        return operator;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getInformation() {
        return information;
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

}
