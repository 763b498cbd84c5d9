package app.asset;

class DialogCloseListener implements BoolCallback {
    final UploadShareDialog parent;

    DialogCloseListener(UploadShareDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean closed) {
    }
}
