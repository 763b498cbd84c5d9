/*
 * Element factory that MessageDestination passes to selectFiltered, turning each destination/arg
 * element into a DestinationArg tied to that destination.
 */
package app.asset;

// package-private
class DestinationArgMapper implements Factory {
    final MessageDestination destination;

    DestinationArgMapper(MessageDestination destination) {
        this.destination = destination;
    }

    public DestinationArg parseArg(XmlElement xml) {
        return new DestinationArg(destination, xml);
    }
    @Override
    public Object create(Object input) {
        return parseArg((XmlElement)input);
    }
}
