/*
 * Base for channels whose identity is only their NetworkAddress: equals and hashCode ignore
 * everything else.
 */
package arc.network.udp;

import arc.network.NetworkAddress;
import app.asset.ObjectUtil;

import java.util.Map;
import java.util.TreeMap;

public abstract class Channel {
	private NetworkAddress address;
	private static Map registry = new TreeMap();

	
	public boolean equals(Object o) {
		if (o instanceof Channel) {
			// Equality depends only on address, so subclasses with equal addresses compare equal.
			return ObjectUtil.areEqual(address, ((Channel)o).address);
		} 
		return false;
	}

	public int hashCode() {
		return address == null ? 0 : address.hashCode();
	}

}
