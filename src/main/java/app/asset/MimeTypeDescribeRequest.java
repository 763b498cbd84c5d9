/*
 * Describes one MIME type through type.describe and wraps the reply as a MimeType. The static
 * buildDescribeRequest turns many requests into one chain of their tasks, followed by a
 * MimeTypeListParser step.
 */
package app.asset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MimeTypeDescribeRequest extends ServiceRequest {
    private String type;

    public static TaskChain buildDescribeRequest(Collection requests) {
        List chainLinks = new ArrayList();

        // Each element must be a MimeTypeDescribeRequest, or the cast throws; tasks keep the
        // collection's iteration order.
        for (Iterator i = requests.iterator(); i.hasNext(); ) {
            chainLinks.add(((MimeTypeDescribeRequest)i.next()).buildTask());
        }

        return TaskChain.of(chainLinks).then(new MimeTypeListParser());
    }

    public MimeTypeDescribeRequest(String mimeType) { type = mimeType; }
    public String getType() { return type; }

    // alias
    public String getValue() { return type; }

    /**
     * Requests hash and compare by their type string, so a set holds one request per type; a null
     * type throws here.
     */
    @Override
    public int hashCode() { return type.hashCode(); }

    @Override
    public boolean equals(Object that) {
	if (that instanceof MimeTypeDescribeRequest) {
	    return ((MimeTypeDescribeRequest)that).getType().equals(getType());
	}
	return false;
    }

    @Override
    protected void writeParameters(XmlWriter w) { w.add("type", type); }

    @Override
    protected String getServiceName() { return "type.describe"; }

    protected MimeType parseMimeType(XmlElement e) {
        // MimeType reads the reply's type element.
        return new MimeType(e.findNode("type"));
    }

    @Override
    public String getTypeName() { return "Mime Type"; }
    @Override
    public String getKey() { return type; }

    @Override
    public String toString() { return type; }

    @Override
    protected Object parseResult(XmlElement e) { 
        return parseMimeType(e);
    }

}
