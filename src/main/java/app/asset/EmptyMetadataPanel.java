/*
 * A MetadataEditor that holds nothing. getNode returns null and both state getters report false.
 * The setters and setItems ignore their input, and applyFilter returns false without writing to
 * the document.
 */
package app.asset;

import java.util.List;

import javafx.scene.Node;

import util.IncompleteImplementationException;

public class EmptyMetadataPanel extends MetadataEditor {

    public EmptyMetadataPanel() {
        IncompleteImplementationException.fail(getClass().getName());
    }

    /**
     * Both arguments are ignored; no state is kept.
     */
    public EmptyMetadataPanel(Marker source, MetadataFormHolder context) {
    }

    @Override
    public Node getNode() {
        return null;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void setSelected(boolean selected) {
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public void setExpanded(boolean expanded) {
    }

    @Override
    public void setItems(List items) {
    }

    @Override
    public boolean applyFilter(DocumentHandler doc) {
        return false;
    }

}
