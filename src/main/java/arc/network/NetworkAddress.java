/*
 * Represents an IP address as a version tag, a HierarchicalId holding the address components and
 * an optional zone id. equals and hashCode both use exactly these three fields, so equal addresses
 * always hash alike, and toString renders the address according to its version.
 */
package arc.network;

import app.asset.ObjectUtil;
import arc.dtype.HierarchicalId;

import java.util.HashMap;
import java.util.Map;

public class NetworkAddress {
	private static int[] loopbackBytes = new int[] {127, 0, 0, 1};
	/**
	 * The IPv6 loopback ::1 as eight components, seven zeros and a final 1.
	 */
	private static HierarchicalId loopbackV6Id = new HierarchicalId(new long[] {0, 0, 0, 0, 0, 0, 0, 1});
	
	private NetworkAddress.Version version;
	private HierarchicalId address;
	private HierarchicalId zoneId;
	
	private static Map addressCache = new HashMap();
	
	/**
	 * Only another NetworkAddress can be equal; the field-by-field comparison is done by sameAs.
	 */
	public boolean equals(Object object) {
		if (object instanceof NetworkAddress) {
			return sameAs((NetworkAddress)object);
		}
		return false;
	}
	
	public int hashCode() {
		// version is dereferenced here and in sameAs, so it must be set before an address is
		// hashed or compared.
		int result = version.hashCode();
		result = 31 * result + (address == null ? 0 : address.hashCode());
		result = 31 * result + (zoneId == null ? 0 : zoneId.hashCode());
		return result;
	}
	
	/**
	 * Compares the version first, then the address and zone id through ObjectUtil.areEqual; a
	 * mismatch in any of them stops the check.
	 */
	public boolean sameAs(NetworkAddress otherAddress) {
		if (!version.equals(otherAddress.version))
			return false;
		if (!ObjectUtil.areEqual(address, otherAddress.address))
			return false;
		if (!ObjectUtil.areEqual(zoneId, otherAddress.zoneId))
			return false;
		return true;
	}
	
	private static String idToString(HierarchicalId id) {
		return id.toString();
	}
	
	// Joins the components as hexadecimal groups separated by ':'
	private static String formatV6(HierarchicalId v6Id) {
		// The loop starts from null, so an id with no components yields null. For loopbackV6Id the
		// result is "0:0:0:0:0:0:0:1", because runs of zeros are not shortened.
		String result = null;
		for (int i = 0; i < v6Id.size(); i++) {
			if (result == null)
				result = Long.toHexString(v6Id.getComponent(i));
			else
				result += ":" + Long.toHexString(v6Id.getComponent(i));
		}
		return result;
	}
	
	private String formatAddress() {
		if (version.equals(NetworkAddress.Version.IP_V4))
			return idToString(address);
		if (version.equals(NetworkAddress.Version.IP_V6))
			return formatV6(address);
		// Reached only when version matches neither constant.
		return null;
	}
	
	public String toString() {
		return formatAddress();
	}

	/**
	 * IP version of the address.
	 */
	public enum Version {
		IP_V4, IP_V6
	}
}
