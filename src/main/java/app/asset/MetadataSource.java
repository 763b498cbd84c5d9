/*
 * Selection model that the collection editor installs on its dialog, combining metadata and form
 * state. Change listeners are kept on the editor's executor.
 */
package app.asset;

class MetadataSource implements SelectionModel {
    final CollectionEditor editor;
    MetadataSource(CollectionEditor editor) {
        this.editor = editor;
    }
	/**
	 * Without a metadata holder the model is never valid, even when the form is.
	 */
	@Override
	public boolean isValid() {
		if (editor.metadataHolder == null) {
			return false;
		}
		return editor.metadataHolder.isValid();
	}
	@Override
	public void addListener(ChangeListener2 listener) {
		editor.executor.addListener(listener);
	}
	@Override
	public void removeListener(ChangeListener2 listener) {
		editor.executor.removeListener(listener);
	}
	/**
	 * Returns the first invalid result, checking metadata before the form. It returns
	 * EmptySelection.INSTANCE when both pass or neither exists.
	 */
	@Override
	public SelectionResult getSelection() {
		if (editor.metadataHolder != null) {
			SelectionResult result = editor.metadataHolder.getSelection();
			if (!result.isValid()) {
				return result;
			}
		}

		if (editor.form != null) {
			SelectionResult result = editor.form.getValidation();
			if (!result.isValid()) {
				return result;
			}
		}
		
		return EmptySelection.INSTANCE;
	}
}
