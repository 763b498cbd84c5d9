/*
 * Dialog content for defining an upload share on a namespace: name, description, validity window,
 * password, size limit, a unique collection flag, an optional invitation and licences. The
 * constructor builds the whole form. Licence choices arrive later from a server call, whose
 * handler fills both the choice list and licenceRefs. Form changes flow through
 * UploadShareFormListener, and a valid form re-runs validation. On OK, the field values are copied
 * into an UploadShareable, which creates the share and passes the reply to ShareResponseHandler.
 */
package app.asset;

import arc.dtype.EmailAddressType;
import arc.gui.form.Form;
import arc.mf.dtype.BooleanType;
import arc.mf.dtype.StringType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.stage.Window;

/**
 * Form for a new upload share on the namespace. Licence choices fill asynchronously after
 * construction.
 */
public class UploadShareForm extends DialogContent implements DialogOkHandler {

    private NamespaceRef namespace;
    Window window;
    private Form form;
    private FormItem2 nameField;
    private FormItem2 descriptionField;
    /**
     * Set by InvitationFormListener from the Invitation element; null until an email has been
     * entered.
     */
    InvitationDetails invitation;
    private FormItem2 validFromField;
    private FormItem2 validToField;
    private FormItem2 passwordField;
    private FormItem2 maxSizeField;
    private FormItem2 uniqueCollectionField;
    private ListValueSource licenceList;
    private FormItem2 licencesField;
    /**
     * Filled by LicenceLoadHandler, with one entry per licence in the server reply.
     */
    List<LicenceRef> licenceRefs = new ArrayList<>();


    public UploadShareForm(Window window, NamespaceRef namespace) {
        this.window = window;
        this.namespace = namespace;
        buildForm();
    }

    public String getName() {
        return (String) nameField.getValue();
    }

    public String getDescription() {
        return (String) descriptionField.getValue();
    }
 
    public Date getValidFrom() {
        return (Date) validFromField.getValue();
    }
 
    public Date getValidTo() {
        return (Date) validToField.getValue();
    }

    public String getPassword() {
        return (String) passwordField.getValue();
    }

    public Long getMaxSize() {
        return (Long) maxSizeField.getValue();
    }

    /**
     * Unboxes the field's value; the field defaults to false.
     */
    public boolean isUniqueCollection() {
        return (Boolean) uniqueCollectionField.getValue();
    }

    /**
     * Turns each chosen item back into a LicenceRef built from its value, which LicenceLoadHandler
     * set to the licence id. Returns an empty list, not null, when nothing is chosen.
     */
    public List getLicences() {
        List licences = new ArrayList();
        if (licencesField.getValue() != null) {
            List<ChoiceItem> values = (List<ChoiceItem>) licencesField.getValue();
            for (ChoiceItem value : values) {
                licences.add(new LicenceRef((String) value.getValue()));
            }
        }
        return licences;
    }

    /**
     * Only a valid form re-runs the dialog's validation.
     */
    void onFormChanged(Form formReference) {
        if (!formReference.getResult().isValid()) {
            return;
        }
        validate();
    }
    
    private void buildForm() {
        form = new Form();
        form.setCompact(true);
        form.addListener(new UploadShareFormListener(this));
        
        nameField = new FormItem2("Name", new StringType(), "The name of the upload share. This will be displayed in the upload invitation.");
        form.add(nameField);
        
        descriptionField = new FormItem2("Description", new StringType(), "Describes the upload share. This will be displayed in the upload invitation.", 0, 1);
        form.add(descriptionField);

        validFromField = new FormItem2("Valid From", DateType.DATE_TYPE, "The date and time at which the upload share becomes active.  If not specified the share will become active immediately.", 0, 1);
        form.add(validFromField);
        
        validToField = new FormItem2("Valid To", DateType.DATE_TYPE, "The date and time at which the upload share expires.  If not specified then the share will expire after the default duration configured on the server.", 0, 1);
        form.add(validToField);

        passwordField = new FormItem2("Password", StringType.DEFAULT, "A password that will be required to access the upload share.  If not specified then no password is required.", 0, 1);
        form.add(passwordField);

        maxSizeField = new FormItem2("Max Size (MB)", new LongParser(), "The maximum amount of data that can be uploaded.  If not specified the amount of data that can be uploaded is not limited.", 0, 1);
        form.add(maxSizeField);

        uniqueCollectionField = new FormItem2("Add Unique Collection", BooleanType.TRUE_FALSE, "If enabled this will create a uniquely named parent collection under which the uploaded data will be stored, ensurng that the uploaded files will not interfere with existing data.  The name of the collection will be automatically generated based on the date and time at which the upload begins.", 0, 1);
        // Defaults to false, so isUniqueCollection has a value to unbox even if the user never
        // touches the checkbox.
        uniqueCollectionField.setDefaultValue(false);
        form.add(uniqueCollectionField);

        FormElement invitationElement = new FormElement(new FormItemSpec("Invitation", null, "Invitation to access this upload share.", null, 0 ,1));
        invitationElement.addItem("Email", new EmailAddressType(), "The email address to send the invitation to.", null, 1, 1);
        invitationElement.addItem("Name", new StringType(), "The name of the invitee.", null, 0, 1);
        form.add(invitationElement);
        // Listens from the start, so the invitation is known by the first submit.
        form.addItemListener(new InvitationFormListener(this));

        // This observable list is shared with LicenceLoadHandler, so choices it adds after the
        // reply show up in the field.
        ObservableList<ChoiceItem> licenceChoices = FXCollections.observableArrayList();
        licenceList = new ListValueSource(licenceChoices, true);
        licencesField = new FormItem2("Licences", licenceList, "A licence that the invitee must accept before the data transfer can begin.", 0, 1);
        // Licences are requested, limited to valid ones, only when both the list and describe
        // services are available. Otherwise the field stays empty.
        if (ShareableApi.listLicences.isAvailable() && ShareableApi.describeLicence.isAvailable()) {
            XmlWriter w = Session.newServerRequest();
            w.putBoolean("valid-only", true);
            ShareableApi.listLicences.call(w.build(), new LicenceLoadHandler(this, licenceChoices));
        }
        form.add(licencesField);

        super.setForm(form);
    }

    @Override
	public Node getNode() {
        return form.getNode();
    }
  

    @Override
    public void onOk(BooleanCallback callback) {
        // Optional values are passed on as returned, possibly null. Max size is the exception: it
        // is set only when present.
        UploadShareable share = new UploadShareable(namespace);
        share.setName(getName());
        share.setDescription(getDescription());
        share.setValidFrom(getValidFrom());
        share.setValidTo(getValidTo());
        share.setPassword(getPassword());
        Long maxSize = getMaxSize();
        if (maxSize != null) {
            share.setMaxSize(maxSize);
        }
        // The unique collection checkbox drives both createParent and multiUse.
        share.setCreateParent(isUniqueCollection());
        share.setMultiUse(isUniqueCollection());
        // Without an email, the share is created with no invitations.
        if (invitation != null) {
            share.setInvitations(CollectionUtil2.add(null, invitation));
        }
        share.setLicenceRefs(getLicences());
        // ShareResponseHandler gets this form and the dialog callback to deal with the service
        // response.
        share.create(new ShareResponseHandler(this, callback));
    }

    /**
     * Fetches the share's details asynchronously and hands them to ShareableResolver.
     */
    void setInfo(ShareableInfo shareInfo) {
        shareInfo.fetch(new ShareableResolver(this, shareInfo));
    }

    /**
     * The dialog is queued to run on the JavaFX application thread, whichever thread calls this.
     */
    void showCreated(final UploadShareable share) {
    	Platform.runLater(new UploadShareDialog(this, share));
    }
}
