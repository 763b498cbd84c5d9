package app.asset;

import java.util.Collection;

/**
 * A reply as received: its packets, its result, and its attachment descriptors.
 */
public class ServiceResponse {
    public PacketReader response;
    public XmlElement data;
    public Collection<XmlElement> items;
}
