package app.asset;

import java.io.UnsupportedEncodingException;

/**
 * Text sent as the input of a call, in UTF-8.
 */
public class ContentStream extends Attachment {

    public ContentStream(String contentType, String content) throws UnsupportedEncodingException {
        super(contentType, new StringSource(content, "UTF-8"), null);
    }
}
