/*
 * Reports whether share information arrived. Null gives false; otherwise the form stores the info
 * before the listener receives true.
 */
package app.asset;

class ShareResponseHandler implements ResponseCallback {
    final BooleanCallback listener;
    final UploadShareForm owner;

    ShareResponseHandler(UploadShareForm owner, BooleanCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public void onResponse(ShareableInfo info) {
        if(info == null) {
            this.listener.onResult(false);
        } else {
            this.owner.setInfo(info);
            this.listener.onResult(true);
        }

    }

    @Override
    public void responded(Object response) {
        this.onResponse((ShareableInfo)response);
    }
}
