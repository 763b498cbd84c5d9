/*
 * Wraps one metadata definition's document in an editable Form and writes it back out as an
 * element. The constructor looks up the holder's entry for the definition's name. initForm builds
 * the form from that entry's element, applies the read-only, hidden and optional flags, and routes
 * form changes and validity changes to the shared changeListener executor. write emits the
 * definition element, with optional source attributes, around the form's own output. validate and
 * isValid report the form's state.
 */
package app.asset;

import arc.gui.form.Form;
import arc.mf.model.asset.document.MetadataDefinition;
import arc.mf.model.asset.document.MetadataDefinition.Requirement;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

/*********************************************************
 * Form for editing the document of one metadata definition.
 */
public class MetadataDefinitionForm extends DialogContent
{
    private static final Service templateMerge = new Service("asset.doc.xml.template.merge");
    
    private MetadataDefinition definition;
    private Requirement requirement;
    Form form;
    StackPane container;
    private boolean readOnly;
    private boolean hidden;
    /**
     * Shared by FormChangeListener2 and FormPropertyListener; both call execute on it.
     */
    TaskExecutor changeListener = new TaskExecutor();

    public MetadataDefinitionForm(MetadataDefinition definition, String assetType, MetadataFormHolder context)
    {
        this(definition, assetType, null, context);
    }
    
    public MetadataDefinitionForm(MetadataDefinition definition, String assetType, 
            Requirement requirement, MetadataFormHolder context)
    {
        this.definition = definition;
        this.requirement = definition.getRequirement();
        this.container = new StackPane();
        
        boolean optional = definition.getRequirement().equals(Requirement.OPTIONAL);
        // findDocument must return an entry, because initForm reads its element right away.
        MetadataFormEntry entry = context.findDocument(definition.getName());
        
        initForm(entry, optional);
    }
    
    private void initForm(MetadataFormEntry context, boolean optional) {
                
        this.form = createForm(context.getElement());

        // At construction both flags are still false, so these calls apply defaults; later calls
        // to the setters reach the form directly.
        this.form.setReadOnly(readOnly);
        this.form.setHidden(hidden);
        
        if(optional) {
            this.form.setOptional(true);
        }
        
        form.setBooleanAs(Form.BooleanAs.YES_NO);
        
        form.addChangeListener(new FormChangeListener2(this));
        form.addPropertyListener(new FormPropertyListener(this));

        addChangeListener(new ValidationListener(this));
    }

    private Form createForm(XmlElement definition)
    {
        FormBuilder builder = new FormBuilder(definition);
        UiThread.run(new FormInitializer(this, builder));
        return builder.getForm();
    }
    
    public String getName() {
        return definition.getName();
    }
    
    @Override
    public Node getNode() {
        return container;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        // If the form is null, the flag is only stored.
        if(this.form != null) {
            form.setHidden(hidden);
        }
    }
    
    public void setReadOnly(boolean value) {
        this.readOnly = value;
        if(this.form != null) {
            form.setReadOnly(value);
        }
    }

    public void write(DocumentHandler writer)
    {
        MetadataOrigin source = definition.getSource();
        
        // Without a source, the element has no attributes; otherwise it gets source, tag and ns
        // attributes, in that order.
        if(source == null) {
            writer.startElement(getName());
        } else {
            String tag = source.getTag();
            String sname = source.getSource();
            String ns = source.getNamespace();
            writer.startElement(getName(), new String[] { "source", sname, "tag", tag, "ns", ns });
        }
        form.write(writer);
        writer.endElement();
    }
    
    @Override
    public ConfigSource validate() {
        ConfigSource result = super.validate();
        // A result that is not ready is replaced by a message naming this definition, for example
        // metadata <name> is invalid: followed by the original source name.
        if(!result.isReady()) {
            return new MessageSelectionResult("metadata " + getName() + " is invalid: " + result.getSourceName()); 
        }
        return result;
    }
    
    public void refreshForm() {
        this.form.refresh();
    }
    
    public boolean isValid() {
        // With no form, the definition counts as invalid.
        if(form == null) {
            return false;
        }
        return form.isValid();
    }
}
