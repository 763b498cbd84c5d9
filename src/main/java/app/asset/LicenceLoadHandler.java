package app.asset;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;

class LicenceLoadHandler implements ResultHandler {
    final UploadShareForm owner;
    final ObservableList list;
    LicenceLoadHandler(UploadShareForm owner, ObservableList licenceChoices) {
        this.owner = owner;
        list = licenceChoices;
    }
    @Override
    public void process(XmlElement reply) {
        List<ChoiceItem> items = new ArrayList<>();
        // Each licence's id attribute and text form a LicenceRef. The choice shows its name and
        // carries its id.
        List<XmlElement> licences = reply.findAll("licence");
        for (XmlElement licenceNode : licences) {
            LicenceRef lr = new LicenceRef(licenceNode.getAttributeValue("id"), licenceNode.getValue());
            items.add(new ChoiceItem(lr.getLicenceName(), lr.getLicenceId()));
            owner.licenceRefs.add(lr);
        }
        // Added in one call, so the observable list fires a single change; on the JavaFX thread,
        // as the list backs the form's licence choices.
        UiThread.runLater(() -> list.addAll(items));
    }
    @Override
    public boolean handleError(Throwable t) {
        // Errors are not logged, and the choices stay empty.
        return false;
    }
}
