/*
 * Keeps the upload share form's invitation in step with its Invitation element. Changes to any
 * other item are ignored, and the element's Email and Name sub-items are read into a new
 * InvitationDetails.
 */
package app.asset;

import arc.gui.form.FormItem;

class InvitationFormListener implements FormItemObserver {
    final UploadShareForm owner;
    InvitationFormListener(UploadShareForm owner) {
        this.owner = owner;
    }
	@Override
	public void onItemChanged(FormItem item) {
		if (!(item instanceof FormElement)) {
			return;
		}
		FormElement element = (FormElement) item;
		if (!element.getName().equals("Invitation")) {
			return;
		}
		String email = null;
		String name = null;
		FormItem emailItem = element.getItem("Email");
		if (emailItem != null) {
			email = emailItem.getText();
		}
		FormItem nameItem = element.getItem("Name");
		if (nameItem != null) {
			name = nameItem.getText();
		}
		// Only a non-null email replaces the invitation; otherwise the earlier value, which may be
		// null, stays.
		if (email != null) {
            owner.invitation = new InvitationDetails(email, name);
		}
	}
}
