package app.asset;

/**
 * A call, with one input, of the service at a url that Service.getUrl gives: the url ends with
 * the service's name.
 */
class ShareableCall extends ServiceCall {

    ShareableCall(String url) {
        super(url.substring(url.lastIndexOf('/') + 1));
    }

    void addContent(Attachment content) {
        input = content;
    }

    void addArgs(String args) {
        setInputName(args);
    }

    void setCallback(ResultHandler callback) {
        setResultHandler(callback);
    }
}
