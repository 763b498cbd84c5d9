/*
 * Dialog content that creates a collection under a parent or, given an existing collection,
 * rewrites its metadata. Layout waits for the parent: the constructor registers a load listener,
 * and only when that fires does buildLayout set up the name and description form (new collections
 * only), the metadata pane and the root node. While the user types, a valid form starts an
 * asynchronous lookup of parent/name whose reply re-validates the dialog. OK then writes an XML
 * request and sends it to the create or set service, and CreateCallback reports the outcome.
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

public class CollectionEditor extends DialogContent implements DialogOkHandler {
	Asset2 parentCollection;
	Asset2 collection;
	Form form;
    FormItem2 nameField;
    private FormItem2 descriptionField;
	private VBox root;
	/**
	 * Lookup started from onFormChanged. It is cancelled before each new lookup and by a cancel
	 * form event, and it is cleared when its reply arrives.
	 */
	Cancellable pendingNameCheck;
	/**
	 * Lookup started by the name validator. At most one is kept, because the previous one is
	 * cancelled before it is replaced.
	 */
	Cancellable pendingValidation;
	private VBox nameBox;
	private Pane metadataPane;
	SelectionHolder metadataHolder;
	private Pane layoutPane;
	private DocType docType;
	private Asset2 parent;
	private boolean licenceRequired;
	private boolean uniqueCollection;
	AssetCallback resultCallback;
	/**
	 * Change listeners registered through MetadataSource are held by this executor, and
	 * ClearListener runs it on each metadata change.
	 */
	TaskExecutor executor = new TaskExecutor();
	private MetadataFormHolder metadataForm;
	/**
	 * Copied from the parent once it finishes loading, just before the layout is built.
	 */
	NamespaceRef namespace;


	/**
	 * Creates the editor. A null collection means a new collection is created under the parent.
	 */
	public CollectionEditor(Asset2 parentCollection, Asset2 collection, DocType docType, MetadataFormHolder metadataForm) {
		this.parentCollection = parentCollection;
		this.collection = collection;
		this.docType = docType;
		this.metadataForm = metadataForm;
		
        // getContent returns null until this listener has fired and buildLayout has run.
        this.parentCollection.addLoadedListener(new AssetLoadedListener(this));
    }


    @Override
	public Node getContent() {
		return root;
	}
	
	public String getName() {
	    // Needs buildForm to have run first; save checks form for null before calling this.
	    return nameField.getText();
	}
	
	public String getDescription() {
	    return descriptionField.getText();
	}
	
    private void addNameValidator() {
        /*
         * Add field validator.
         */
        nameField.setValidator(new NameChangeValidator(this));
    }

    void cancelNameCheck() {
        if (pendingNameCheck != null) {
            pendingNameCheck.cancel();
            pendingNameCheck = null;
        }
    }

    /**
     * Only a form that passes its own validation starts a lookup. Any earlier lookup is cancelled
     * first, so only the latest reply counts. Example: a parent named projects with the name alpha
     * gives the path projects/alpha.
     */
    void onFormChanged(Form form) {
        if (!form.getValidation().isValid()) {
            return;
        }
        cancelNameCheck();
        String name = nameField.getText();
        pendingNameCheck = AssetReference2.findAsync(parentCollection == null ? name : parentCollection.getName2() + "/" + name, 
                new CloseCallback(this));
    }
    
    /**
     * Build form for name and description fields.  Only used for creating collection.
     */
    private void buildForm() {
        FormEditMode mode = collection == null ? FormEditMode.CREATE : FormEditMode.UPDATE;
        form = new Form(mode);
        form.setCompact(true);
        form.addListener(new FormReadyListener(this));
        form.addListener(new CancelListener(this));
        // The name can be edited only while the form is in create mode, and its type caps it at
        // StringType(20).
        nameField = new FormItem2(FieldEditMode.EDITABLE_IF_CREATE,
                new FormItemSpec("Name", new StringType(20), "The unique name of the collection", null, 1, 1));
        if (collection == null) {
            addNameValidator();
        }
        descriptionField = new FormItem2(new FormItemSpec("Description", StringTypeDefault.DEFAULT, "Arbitrary description", null, 0, 1));
        // When editing, the fields start from the existing asset's name and description, so the
        // name validator treats that initial name as unchanged.
        if (collection != null) {
            Asset asset = (Asset) collection.getAsset();
            nameField.setValue((Object) asset.getName());
            descriptionField.setValue((Object) asset.getDescription());
        }
        form.add(nameField);
        form.add(descriptionField);
        super.setForm(form);

    }


    protected void buildLayout() {
        boolean createNew = collection == null;
        // Metadata is shown only when a form holder was given and that holder has documents.
        boolean withMetadata = metadataForm != null && metadataForm.hasDocuments();
        
        if(createNew) {
        	nameBox = new VBox(10);
            buildForm();
            nameField.setFocused(true);
            nameBox.getChildren().add(form.getNode());
            LayoutHelper.setSpacing(nameBox, 10);
        }
        
        if(withMetadata) {
	        // The document type's metadata list is passed on, or null when there is no document
	        // type.
	        List cdtdl = docType == null ? null : docType.getMetadata();
            this.metadataHolder = SelectionHolder.create(null, parentCollection, metadataForm, null, cdtdl, null, MetadataEditorType.BASIC);
            metadataHolder.addChangeListener(new ClearListener(this));
            this.metadataPane = metadataHolder.getPane();
        }

        // A new collection with metadata shows the metadata and name panes side by side. A new
        // collection without metadata shows only the name box. Editing uses only the metadata
        // pane, which is still null when there is no metadata.
        if(createNew) {
			if(withMetadata) {
		        layoutPane = new HBox(15);
		        layoutPane.getChildren().addAll(metadataPane, nameBox);
			} else {
				layoutPane = nameBox;
			}
        } else {
        	layoutPane = metadataPane;
        }
        
        if(collection != null && nameField != null) {
            addNameValidator();
        }
        
        // Lets the dialog judge validity across both the metadata holder and the form.
        setSelectionModel(new MetadataSource(this));
 
        root=new VBox(15);
        Text parentLabel = new Text("Parent: ");
        parentLabel.setFont(Font.font(null, FontWeight.BOLD, 11));
        Text parentName = new Text(parentCollection.getName2());
        parentName.setFont(Font.font(11));
        TextFlow flow = new TextFlow(parentLabel, parentName);
        root.getChildren().add(flow);
        // Skipped when layoutPane is null, for example when editing a collection that has no
        // metadata documents.
        if (layoutPane != null) {
            root.getChildren().add(layoutPane);
        }
    }

    /**
	 * Submit the form to create or update the collection.
	 */
	@Override
	public void onOk(BooleanCallback bc) {
	    save(bc);
	}

	private void save(BooleanCallback bc) {
		XmlWriter w = new XmlWriter();
		// A new collection is addressed by its parent id and marked as a collection with
		// unique-name-index true. An existing one is addressed by its own id, and all its metadata
		// is replaced by what follows.
		if(collection == null) {
			w.put("pid", parentCollection.getId2());
			w.put("collection", new String[]{"unique-name-index", "true"}, "true");
		} else {
			w.put("id", collection.getId2());
			w.putBoolean("replace-all-meta", true);
		}
		// Incomplete or invalid metadata is sent with flags that allow it, and the metadata itself
		// is written inside a meta element.
		if (metadataHolder != null) {
	        if (metadataHolder.isIncompleteAllowed()) {
	        	w.putBoolean("allow-incomplete-meta", true);
	        }
	        
	        if (metadataHolder.hasInvalidMeta()) {
	        	w.putBoolean("allow-invalid-meta", true);
	        }
	        
			w.push("meta");
			metadataHolder.writeTo(w);        
			w.pop();
		}
		
		// The form exists only for new collections, so an update sends neither a name nor a
		// description.
		String collectionName = form == null ? null : getName();
		String desc = form == null ? null : getDescription();
		
		if (collectionName != null) {
			w.put("name", collectionName);
		}
		
		// A new collection with a document type records that type's qualified name as its model.
		if(collection == null && docType != null) {
			w.put("model", docType.getQualifiedType());
			if(parent != null)
				w.put("pid", parent.getId2());
		}
		
		if(desc != null) {
			w.put("description", desc);
		}
		
		// These two flags are sent only when creating a collection, and only when set.
		if (collection == null) {
            if (uniqueCollection) {
                w.putBoolean("collection", uniqueCollection);
            }
            if (licenceRequired) {
                w.putBoolean("licence", licenceRequired);
            }
		}
		
		(collection == null ? AssetServices.assetCreate : AssetServices.assetSet)
				.invoke(w.build(), new CreateCallback(this, bc)).send();
	}
}
