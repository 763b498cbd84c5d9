/*
 * Reads a named message destination: its sink type, wrapped as a describe request to fetch later,
 * and its arguments. The static buildSinkListRequest lists the available sinks as a task chain.
 */
package app.asset;

import java.util.Collection;

public class MessageDestination {

    private String name;
    private SinkTypeDescribeRequest sinkType;
    private Collection args;

    public MessageDestination(XmlElement xml) {
	name = xml.selectText("@name");
	String sinkTypeName = xml.selectText("destination/type");
	// Without a destination type, sinkType stays null and getSinkType returns null.
	if (sinkTypeName != null) {
	    sinkType = new SinkTypeDescribeRequest(sinkTypeName);
	}
	args = xml.selectFiltered("destination/arg", new DestinationArgMapper(this));
    }

    public String getName() { return name; }

    public SinkTypeDescribeRequest getSinkType() { return sinkType; }

    public Collection getArgs() { return args; }

    public static TaskChain buildSinkListRequest() {
	return SinkRef.LIST.toListTask(new SinkListResultHandler());
    }
}
