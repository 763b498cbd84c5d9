/*
 * Calls the actor.describe service for one actor, sending its type and name, and turns the reply
 * element into an Actor.
 */
package app.asset;

public class ActorDescribeRequest extends ServiceRequest {

    private long id;
    private String type;
    private String name;

    public ActorDescribeRequest(long id, String type, String name) {
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    @Override
    protected void writeParameters(XmlWriter w) {
        w.add("type", getType());
        w.add("name", getName());
    }

    @Override
    protected String getServiceName() {
        return "actor.describe";
    }

    @Override
    protected Actor parseResult(XmlElement xe) {
        return new Actor(xe);
    }

    @Override
    public String getTypeName() {
        return "actor";
    }

    /**
     * Joins type and name with a single space, so type "t" and name "n" give the key "t n".
     */
    @Override
    public String getKey() {
        return getType() + " " + getName();
    }

}
