/*
 * Handles the reply to the name validator's existence lookup. It clears the pending reference,
 * then rejects the name if an asset exists at parent/name and accepts it otherwise.
 */
package app.asset;

class NameCheckCallback implements ResponseCallback {
    final NameChangeValidator owner;
    final FormValidation validation;
    NameCheckCallback(NameChangeValidator owner, FormValidation validation) {
        this.owner = owner;
        this.validation = validation;
    }
    public void onResponse(Boolean response) {
        owner.editor.pendingValidation = null;
        // true means the lookup found an asset at that path.
        if (response) {
            // A collection with this name already exists.
            validation.reject("A collection already exists with that name");
        } else {
            validation.accept();
        }
    }
    @Override
    public void responded(Object value) {
        onResponse((Boolean) value);
    }
}
