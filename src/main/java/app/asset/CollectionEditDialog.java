/*
 * Builds the content of the create-or-edit collection dialog and saves it through an asset-create
 * or asset-set service call. A null collectionRef means create mode: only then is the
 * name/description form built, with a name validator and a lookup on each valid form change that
 * looks up the resulting path. A metadata editor is added when the model has documents, and when
 * both exist the layout puts the editor beside the form. On OK, save writes the namespace or id,
 * metadata, name, description and model into one request.
 */
package app.asset;

import arc.gui.form.FieldEditMode;
import arc.gui.form.Form;
import arc.gui.form.FormEditMode;
import arc.mf.dtype.StringType;
import arc.mf.widgets.asset.meta.MetadataEditorType;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public class CollectionEditDialog extends DialogContent implements DialogOkHandler
    {
    @Override
    public Node getNode()
        {
        return root;
        }

    public String getName()
        {
        return nameField.getText();
        }

    public String getDescription()
        {
        return descriptionField.getText();
        }

    public CollectionEditDialog(NamespaceRef namespace,Asset collectionRef,
            DocType entity,MetadataFormHolder model)
        {
        this.namespace=namespace;
        this.collectionRef=collectionRef;
        this.entity=entity;
        this.model=model;

        buildLayout();
        }

    private void installNameValidator()
        {
        nameField.addValidator(new NameValidator(this));
        }

    /**
     * Cancels and forgets the pending name lookup, so that the newer lookup started by
     * onFormChanged or the validator is the only one still running.
     */
    void cancelLookup()
        {
        if (lookupTask!=null)
            {
            lookupTask.cancel();
            lookupTask=null;
            }
        }

    /**
     * Only a form that passes validation triggers a lookup. The earlier lookup is cancelled first,
     * so results for an older name cannot arrive after those for a newer one.
     */
    void onFormChanged(Form form)
        {
        if (!(form.getResult()).isValid())
            {
            return;
            }

        cancelLookup();

        String name=nameField.getText();

        // The namespace "/projects" with the name "alpha" gives "/projects/alpha"; without a
        // namespace, only the name is used.
        String path=namespace==null ? name : namespace.getPath()+"/"+name;

        lookupTask=AssetReference2.lookup(path,new LookupCallback(this));
        }

    private void buildForm()
        {
        FormEditMode mode=(collectionRef==null
                            ? FormEditMode.CREATE : FormEditMode.UPDATE);

        form=new Form(mode);
        form.setAutoValidate(true);
        form.addListener(new FormChangeHandler(this));
        form.addListener(new FormSubmitHandler(this));

        FormItemSpec nameItem=new FormItemSpec("Name",new StringType(20),
                                 "The unique name of the collection",null,1,1);

        // The name field is editable only in create mode; buildLayout also sets it editable
        // explicitly after building.
        nameField=new FormItem2(FieldEditMode.EDITABLE_IF_CREATE,nameItem);

        if (collectionRef==null)
            {
            installNameValidator();
            }

        FormItemSpec descriptionItem=new FormItemSpec("Description",
                                         StringTypeDefault.INSTANCE,"Arbitrary description",null,0,1);

        descriptionField=new FormItem2(descriptionItem);

        if (collectionRef!=null)
            {
            nameField.setValue(collectionRef.getName());
            descriptionField.setValue(collectionRef.getDescription());
            }

        form.add(nameField);
        form.add(descriptionField);
        super.setForm(form);
        }

    protected void buildLayout()
        {
        boolean haveCreateData=(collectionRef==null);
        // haveCreateData is true only for a new collection, and haveMetadata needs a model that
        // has documents; these two flags decide which panes are built.
        boolean haveMetadata=(model!=null) && model.hasDocuments();

        if (haveCreateData)
            {
            createPane=new VBox(10.0);

            buildForm();
            nameField.setEditable(true);
            createPane.getChildren().add(form.getNode());
            LayoutHelper.setSpacing(createPane,10.0);
            }

        if (haveMetadata)
            {
            // Existing metadata documents come from the entity when one is given; otherwise null
            // is passed to the editor.
            List metaDocs=((entity==null)
                                ? null : entity.getMetadata());

            metadataEditor=SelectionHolder.create(namespace,
                    null,model,collectionRef,metaDocs,null,
                    MetadataEditorType.BASIC);

            metadataEditor.addListener(new MetadataChangeHandler(this));

            metadataPane=metadataEditor.getComponent();

            }

        // With both panes, the metadata editor sits left of the create form in an HBox. With only
        // one, that pane is the content directly. With neither, contentPane stays null and only
        // the parent label is shown.
        if (haveCreateData)
            {
            if (haveMetadata)
                {
                contentPane=new HBox(15.0);
                contentPane.getChildren().addAll(new Node[]{ metadataPane,
                                                             createPane });
                }
            else
                {
                contentPane=createPane;
                }
            }
        else
            {
            contentPane=metadataPane;
            }

        if (collectionRef!=null && nameField!=null)
            {
            installNameValidator();
            }

        setSelection(new ContentChangeHandler(this));

        root=new VBox(15.0);
        Text namespaceLabel=new Text("Parent: ");

        namespaceLabel.setFont(Font.font(null,FontWeight.BOLD,11.0));

        Text namespaceValue=new Text(namespace.getName());

        namespaceValue.setFont(Font.font(11.0));

        TextFlow namespaceLabelFlow=new TextFlow(new Node[]{ namespaceLabel, namespaceValue });

        root.getChildren().add(namespaceLabelFlow);
        if (contentPane!=null)
            root.getChildren().add(contentPane);
        }

    @Override
    public void onOk(BooleanCallback callback)
        {
        save(callback);
        }

    private void save(BooleanCallback callback)
        {
        // Create requests name the parent namespace and ask for a collection with a unique-name
        // index. Update requests name the asset id and replace all metadata with what the editor
        // writes.
        XmlWriter writer=new XmlWriter();

        if (collectionRef==null)
            {
            writer.add("namespace",namespace.getPath());
            writer.add("collection",
                new String[]{
                    "unique-name-index",
                    "true"
                },"true");
            }
        else
            {
            writer.add("id",collectionRef.getIdValue());
            writer.addBoolean("replace-all-meta",true);
            }

        // Metadata is written only when an editor exists, and the incomplete and invalid flags are
        // copied from the editor before the meta element.
        if (metadataEditor!=null)
            {
            if (metadataEditor.allowsIncompleteMeta())
                writer.addBoolean("allow-incomplete-meta",true);

            if (metadataEditor.allowsInvalidMeta())
                writer.addBoolean("allow-invalid-meta",true);

            writer.start("meta");
            metadataEditor.writeTo(writer);
            writer.end();
            }

        // The form exists only in create mode, so an update request carries no name or
        // description.
        String name=(form==null) ? null : getName();
        String description=(form==null) ? null : getDescription();

        if (name!=null)
            writer.add("name",name);

        // The model is sent only when creating with an entity, and pid also needs parentEntity to
        // be set.
        if (collectionRef==null)
            {
            if (entity!=null)
                {
                writer.add("model",entity.getQualifiedType());
                if(parentEntity!=null)
                    writer.add("pid", parentEntity.getId2());
                }
            }

        if (description!=null)
            {
            writer.add("description",description);
            }

        // These flags are written only when true, so a false flag leaves the element out of the
        // request.
        if (collectionRef==null)
            {
            if (collectionFlag)
                writer.addBoolean("collection",collectionFlag);

            if (licenceFlag)
                writer.addBoolean("licence",licenceFlag);
            }

        (collectionRef==null ? AssetServices.assetCreate
                             : AssetServices.assetSet)
            .invoke(writer.build(),new SaveResultHandler(this,callback)).execute();
        }

    NamespaceRef namespace;
    Asset collectionRef;
    Form form;
    FormItem2 nameField;
    private FormItem2 descriptionField;
    private VBox root;
    LookupTask lookupTask;
    LookupTask validationTask;
    private Pane metadataPane;
    SelectionHolder metadataEditor;
    private Pane contentPane;
    private DocType entity;
    private VBox createPane;
    private Asset2 parentEntity;
    private boolean licenceFlag;
    private boolean collectionFlag;
    TaskExecutor listeners=new TaskExecutor();
    private MetadataFormHolder model;
    }
