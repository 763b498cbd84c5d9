package arc.network.udp;

import app.asset.ChannelAddress;
import app.asset.ObjectUtil;

import java.util.Map;
import java.util.TreeMap;

public abstract class Channel {
	private ChannelAddress address;
	private static Map registry = new TreeMap();

	
	/**
	 * Equality depends only on the address under null-aware comparison, whatever the concrete
	 * subclass.
	 */
	public boolean equals(Object o) {
		if (o instanceof Channel) {
			return ObjectUtil.areEqual(address, ((Channel)o).address);
		} 
		return false;
	}

}
