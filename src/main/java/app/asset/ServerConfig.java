/*
 * Holds one server's connection settings. It reads them from and writes them to a "server" XML
 * element whose child names match, and configs are treated as equal by address.
 */
package app.asset;

/**
 * A class for holding all pertinent information about a server.
 */
class ServerConfig {
	public final String address;
	public final String transport;
	public final String authProvider;
	public final String domain;
	public final String user;
	public final int port;
	public final boolean compress;
	public final boolean useProxyServer;
	public final boolean alwaysTrustServer;
	
	public ServerConfig(String address, String transport, int port, boolean compress, boolean useProxyServer, boolean alwaysTrustServer, String domain, String user, String authProvider) {
		this.address = address;
		this.transport = transport;
		this.port = port; 
		this.compress = compress; 
		this.useProxyServer = useProxyServer;
		this.alwaysTrustServer = alwaysTrustServer;
		this.domain = domain;
		this.user = user;
		this.authProvider = authProvider;
	}

	public ServerConfig(XmlElement xml) {
		this.address = xml.selectText("address");
		this.transport = xml.selectText("transport");
		this.domain = xml.selectText("domain");
		this.authProvider = xml.selectText("auth-provider");
		this.user = xml.selectText("user");
		// Port is read as an int, and the three flags default to false when absent.
		this.port = xml.getIntAt("port");
		this.compress = xml.getBooleanOrDefault("compress", false);
		this.useProxyServer = xml.getBooleanOrDefault("useProxyServer", false);
		this.alwaysTrustServer = xml.getBooleanOrDefault("alwaysTrustServer", false);
	}

	@Override
	public String toString() {
		// The address alone is the display text.
		return this.address;
	}
	
	@Override
	public boolean equals(Object object){
		if(object == null)
			return false;
		
		// A plain string is compared with the address, so config.equals("host") is true when the
		// address is "host".
		if(object instanceof String) {
			String s = (String) object;
			return this.address.equals(s);
		} else {
			// Any other object is compared by address as a ServerConfig.
			ServerConfig other = (ServerConfig) object;
			return other.address.equals(this.address);
		}					
	}
	
	/**
	 * Appends a new "server" element to the given parent rather than filling the parent, so
	 * calling it twice adds two entries. Element names match the XML constructor, so a written
	 * config can be read back.
	 */
	void toXml(XmlElement xml) {
		XmlElement xe = new XmlElement("server");
		xe.addChild(new XmlElement("address", address));
		xe.addChild(new XmlElement("transport", transport));
		xe.addChild(new XmlElement("domain", domain));
		xe.addChild(new XmlElement("auth-provider", authProvider));
		xe.addChild(new XmlElement("user", user));
		xe.addChild(new XmlElement("port", port));
		xe.addChild(new XmlElement("compress", compress));
		xe.addChild(new XmlElement("useProxyServer", useProxyServer));
		xe.addChild(new XmlElement("alwaysTrustServer", alwaysTrustServer));
		xml.addChild(xe);
	}
}
