/*
 * Copies the password text from the service reply into the dialog's password holder. Errors are
 * logged and reported as not handled.
 */
package app.asset;

class PasswordResultHandler implements ResultHandler {
    final PasswordDialog owner;
    PasswordResultHandler(PasswordDialog owner) {
        this.owner = owner;
    }
	@Override
	public void process(XmlElement result) {
		owner.passwordHolder.setValue((Object) result.selectText("password"));
	}

	@Override
	public boolean handleError(Throwable t) {
		Log.error(t);
		return false;
	}
}
