package app.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * The last step of MimeTypeDescribeRequest.buildDescribeRequest: completes with the described MIME types,
 * leaving out the types the server does not know.
 */
public class MimeTypeListParser extends TaskStep {

    @Override
    protected void execute() {
        List types = new ArrayList();
        for (Object value : (List)getChain().getResult()) {
            if (value instanceof MimeType) {
                types.add(value);
            }
        }
        complete(types);
    }
}
