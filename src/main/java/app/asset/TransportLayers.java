/*
 * Opens TCP connections for the transport layer and wraps each one as a Connection. Both connect
 * methods build a Socket, either direct or through a SOCKS proxy, and pass it to open. open binds
 * the socket, connects it, sets its timeout and no-delay, and can layer TLS over it before
 * wrapping it in a SocketConnection. SocketConnection keeps the socket's two streams for the life
 * of the connection and answers option queries by reading the socket's own settings.
 */
package app.asset;

import arc.network.transport.TransportLayer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketOptions;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

/**
 * The transport layers: DEFAULT connects a plain or TLS socket, directly or through a SOCKS
 * server.
 */
public final class TransportLayers {

    /**
     * SocketTransport has no fields, so one shared instance can serve every caller.
     */
    public static final TransportLayer DEFAULT = new SocketTransport();

    private TransportLayers() {
    }

    /**
     * The timeout (ms, 0 for none) bounds the connect and each read of the socket.
     */
    private static final class SocketTransport implements TransportLayer {

        @Override
        public Connection connect(InetAddress host, int port, InetAddress localAddress, int localPort, boolean doSsl,
                SSLContext sslContext, long timeout) throws TransportLayer.ExConnect, IOException {
            Socket socket = new Socket();
            // The host name becomes the TLS peer name and appears in error messages; getHostName
            // may do a reverse lookup when the address was built from a literal.
            return open(socket, new InetSocketAddress(host, port), host.getHostName(), localAddress, localPort, doSsl, sslContext, timeout);
        }

        /**
         * The JDK's SOCKS client takes the user and password from the default Authenticator.
         */
        @Override
        public Connection connectVia(InetAddress socksServer, int socksPort, String host, int port, InetAddress localAddress,
                int localPort, String user, String password, boolean doSsl, SSLContext sslContext, long timeout)
                throws TransportLayer.ExConnect, IOException {
            Socket socket = new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(socksServer, socksPort)));
            // An unresolved address makes the JDK send the name to the SOCKS server, which
            // resolves it, so no local lookup is done.
            return open(socket, InetSocketAddress.createUnresolved(host, port), host, localAddress, localPort, doSsl, sslContext, timeout);
        }

        private static Connection open(Socket socket, InetSocketAddress address, String host, InetAddress localAddress, int localPort,
                boolean doSsl, SSLContext sslContext, long timeout) throws TransportLayer.ExConnect, IOException {
            try {
                // Binds only when a local address or port was asked for; a null address with a
                // port binds to the wildcard address.
                if (localAddress != null || localPort != 0) {
                    socket.bind(new InetSocketAddress(localAddress, localPort));
                }
                // A timeout of 0 makes connect wait with no limit.
                socket.connect(address, (int) timeout);
                socket.setSoTimeout((int) timeout);
                // Disables Nagle's algorithm, so small writes go out at once instead of being held
                // back to be combined.
                socket.setTcpNoDelay(true);
                if (doSsl) {
                    // The TLS socket wraps the connected socket, and autoClose true makes closing
                    // it also close the plain socket; the host is the name that TLS verifies.
                    SSLSocket ssl = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, address.getPort(), true);
                    SSLParameters params = ssl.getSSLParameters();
                    // "HTTPS" identification makes the handshake check that the certificate's
                    // names match the host.
                    params.setEndpointIdentificationAlgorithm("HTTPS");
                    ssl.setSSLParameters(params);
                    // Runs the handshake now, so a TLS failure surfaces inside the try and is
                    // reported as ExConnect rather than on the first read or write.
                    ssl.startHandshake();
                    socket = ssl;
                }
                return new SocketConnection(socket);
            } catch (IOException e) {
                socket.close();
                // The message joins host, port and cause, such as "Cannot connect to host:443:
                // Connection refused".
                throw new TransportLayer.ExConnect("Cannot connect to " + host + ":" + address.getPort() + ": " + e.getMessage(), e);
            }
        }
    }

    private static final class SocketConnection implements Connection {
        private final Socket socket;
        private final InputStream in;
        private final OutputStream out;

        /**
         * The streams are fetched once, so every openInputStream or openOutputStream call returns
         * the same stream.
         */
        SocketConnection(Socket socket) throws IOException {
            this.socket = socket;
            this.in = socket.getInputStream();
            this.out = socket.getOutputStream();
        }

        @Override
        public InetAddress getLocalAddress() {
            return socket.getLocalAddress();
        }

        @Override
        public int getSocketOption(int option) throws SocketException {
            // Codes are java.net.SocketOptions constants; only SO_TIMEOUT and SO_LINGER are
            // answered, and SO_LINGER gives -1 when it is off.
            switch (option) {
            case SocketOptions.SO_TIMEOUT:
                return socket.getSoTimeout();
            case SocketOptions.SO_LINGER:
                return socket.getSoLinger();
            default:
                throw new SocketException("Unknown socket option: " + option);
            }
        }

        @Override
        public int getSocketLimit(int limit) throws SocketException {
            switch (limit) {
            case SocketOptions.SO_RCVBUF:
                return socket.getReceiveBufferSize();
            case SocketOptions.SO_SNDBUF:
                return socket.getSendBufferSize();
            default:
                throw new SocketException("Unknown socket limit: " + limit);
            }
        }

        @Override
        public int getSocketFlag(int flag) throws SocketException {
            switch (flag) {
            case SocketOptions.TCP_NODELAY:
                // Booleans are returned as 1 for on and 0 for off.
                return socket.getTcpNoDelay() ? 1 : 0;
            case SocketOptions.SO_KEEPALIVE:
                return socket.getKeepAlive() ? 1 : 0;
            default:
                throw new SocketException("Unknown socket flag: " + flag);
            }
        }

        @Override
        public InputStream openInputStream() {
            return in;
        }

        /**
         * A socket has no position: the offset is not used.
         */
        @Override
        public OutputStream openOutputStream(long offset) {
            return out;
        }

        /**
         * Sends what has been written so far.
         */
        @Override
        public void sendFrame(ProgressListener pl, long limit, boolean isMessage) {
            try {
                out.flush();
            } catch (IOException e) {
                // The method declares no checked exception, so a failed flush is rethrown
                // unchecked.
                throw new UncheckedIOException(e);
            }
        }

        /**
         * Drops the connection at once.
         */
        @Override
        public void reset() {
            try {
                // Linger on with 0 seconds makes close abort the connection with a TCP reset and
                // discard any unsent data, instead of a normal shutdown.
                socket.setSoLinger(true, 0);
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }

        @Override
        public void flush() throws IOException {
            out.flush();
        }
    }
}
