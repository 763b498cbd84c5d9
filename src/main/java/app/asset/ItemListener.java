/*
 * Callback that ItemList.addItem calls after a form is stored and its hidden and read-only state
 * are set.
 */
package app.asset;

public interface ItemListener {

    void onItemAdded(MetadataDefinitionForm form);
}
