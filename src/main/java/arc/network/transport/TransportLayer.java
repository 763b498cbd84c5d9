/*
 * Declares how connections are opened. connect goes straight to a host and port. connectVia goes
 * through the server named socksServer, passing user and password to it. Both can bind a local
 * address and port, optionally use SSL with the given context, take a timeout and report failure
 * as ExConnect.
 */
package arc.network.transport;

import app.asset.Connection;

import java.io.IOException;
import java.net.InetAddress;

import javax.net.ssl.SSLContext;

public interface TransportLayer {
	public Connection connect(InetAddress host, int port,
			InetAddress localAddress, int localPort, boolean doSsl,
			SSLContext sslContext, long timeout)
			throws TransportLayer.ExConnect, IOException;

	public Connection connectVia(InetAddress socksServer, int socksPort,
			String host, int port, InetAddress localAddress, int localPort,
			String user, String password, boolean doSsl, SSLContext sslContext, long timeout)
			throws TransportLayer.ExConnect, IOException;

	/**
	 * A connection to the host could not be opened.
	 */
	public static class ExConnect extends IOException {
		/**
		 * Keeps the underlying failure as the cause, and since ExConnect is an IOException,
		 * callers may catch either type.
		 */
		public ExConnect(String message, Throwable cause) {
			super(message, cause);
		}
	}
}
