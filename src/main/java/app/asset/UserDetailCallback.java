/*
 * Carries a details sink and a user reference through a user fetch. When the AuthUser arrives, the
 * renderer builds the detail grid and the sink shows it under that same reference.
 */
package app.asset;

class UserDetailCallback implements TypedCallback {
    

    final DetailsSink callback;
    final UserRef user;
    final UserDocumentRenderer gui;
    
    UserDetailCallback  (UserDocumentRenderer ud,
                         DetailsSink callback, 
                         UserRef user) {
        
        gui = ud;
        this.callback = callback;
        this.user = user;
    }
    
    public void onDetails (AuthUser dt) {

        callback.show(user, gui.buildUserDetails (dt));
    }
    
    @Override
    public void handle(Object obj) {
        onDetails ((AuthUser) obj);
    }
}
