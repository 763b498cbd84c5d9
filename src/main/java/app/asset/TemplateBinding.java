package app.asset;

/**
 * Entry that binds a label (a symbol) to a template application.
 * 
 */
public class TemplateBinding {
    private Label label;
    private Asset2 template;

    /**
     * @param label
     *            The label
     * @param template
     *            The template application
     */
    public TemplateBinding(Label label, Asset2 template) {
        // Both fields are set only here and never reassigned.
        this.label = label;
        this.template = template;
    }

}
