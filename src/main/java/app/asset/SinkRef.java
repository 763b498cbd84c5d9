/*
 * Refers to a message sink by name and describes it. The name is the single argument to
 * sink.describe, and the reply's sink element becomes a MessageDestination. The name also serves
 * as key and string form.
 */
package app.asset;

public class SinkRef extends ServiceRequest {
    public static final Service LIST = new Service("sink.list");
    private String name;

    public SinkRef(String name) {
        this.name = name;
    }

    @Override
    protected void writeParameters(XmlWriter w2) {
        w2.add("name", this.name);
    }

    @Override
    protected String getServiceName() {
        return "sink.describe";
    }

    @Override
    protected Object parseResult(XmlElement xe) {
        return instantiateSink(xe);
    }

    /**
     * Subclasses can override this to build another destination type from the same reply.
     */
    protected MessageDestination instantiateSink(XmlElement re) {
        return new MessageDestination(re.findNode("sink"));
    }

    @Override
    public String getTypeName() {
        return "SINK";
    }

    @Override
    public String getKey() {
        return this.name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return getName();
    }
}
