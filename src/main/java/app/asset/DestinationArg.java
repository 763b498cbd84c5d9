/*
 * Holds one named argument of a message destination, keeping its name attribute, its element text
 * and a link back to the destination.
 */
package app.asset;

public class DestinationArg {

    final MessageDestination destination;
    private String name;
    private String value;

    public DestinationArg(MessageDestination destination, XmlElement xml) {
	this.destination = destination;
	name = xml.selectText("@name");
	value = xml.getValue();
    }

    public String getName() { return name; }

}
