/*
 * Describes a sink type by name through sink.type.describe and wraps the reply's sink element as a
 * TypeDescriptor. The type name also serves as the request's key for this request type.
 */
package app.asset;

public class SinkTypeDescribeRequest extends ServiceRequest {
    private String name;

    public SinkTypeDescribeRequest(String typeName) {
        name =typeName;
    }

    @Override
    protected void writeParameters(XmlWriter w) {
        w.add("name", name);
    }


    @Override
    protected String getServiceName() { return "sink.type.describe";}

    protected TypeDescriptor parseSink(XmlElement e) {
        return new TypeDescriptor(e.findNode("sink"));
    }

    @Override
    public String getTypeName() { return "SINKTYPE";}
    @Override
    public String getKey() { return name; }
    
    @Override
    protected Object parseResult(XmlElement e) { return parseSink(e);}
}
