package app.asset;

import arc.message.DimeRecord;
import arc.mf.client.RemoteServer;
import arc.mf.client.ServerClient;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import javax.net.ssl.SSLContext;

/**
 * The connection that RemoteServer makes. It sends a request's packets over a socket from the
 * server's transport layer (as the body of an HTTP POST to the service path when the settings say
 * http) and reads the reply's packets back; the socket stays open from one call to the next.
 */
public class ServerConnection extends AbstractConnection {
    private final RemoteServer server;
    private Connection connection;
    /** Whether the socket of the request being sent carried an earlier call. */
    private boolean reused;
    /** The body of the last HTTP reply, of which the caller may have left a part unread. */
    private LengthLimitedStream lastReply;
    private boolean closeAfterReply;

    /**
     * @param connection an open connection to use, or null to open one with the first request
     */
    public ServerConnection(RemoteServer server, Connection connection) {
        super(server);
        this.server = server;
        this.connection = connection;
    }

    /**
     * Packet: version 1, flags 0, the body's length (-1: chunked), the number of packets that
     * follow, the content type's length, the content type, the body. A failure to send on a socket
     * that carried an earlier call (which the server may have closed) asks for a resend.
     */
    @Override
    protected void sendPackets(PacketList packets, ProgressListener progressListener)
            throws DimeRecord.ExInvalidDIMEFormat, ServerClient.ExRetry, IOException {
        if (closeAfterReply) {
            drop();
        } else if (lastReply != null) {
            lastReply.skipRemaining();
        }
        reused = connection != null;
        if (connection == null) {
            connect();
        }
        try {
            boolean http = RemoteServer.getConfig(server).isHttp();
            OutputStream socket = connection.openOutputStream(0);
            OutputStream body = http ? new HttpChunks(socket) : socket;
            if (http) {
                socket.write(("POST " + ServicePaths.getPath() + " HTTP/1.1\r\nHost: " + server.getServerName() + ":" + server.getPort()
                        + "\r\nContent-Type: application/octet-stream\r\nTransfer-Encoding: chunked\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII));
            }
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(body, 65536));
            int count = packets.size();
            Iterator parts = packets.iterator();
            for (int i = 0; i < count; i++) {
                DataPart part = (DataPart) parts.next();
                byte[] type = part.getContentType() == null ? new byte[0] : part.getContentType().getBytes(StandardCharsets.UTF_8);
                long size = part.getSize();
                out.writeByte(1);
                out.writeByte(0);
                out.writeLong(size);
                out.writeInt(count - 1 - i);
                out.writeShort(type.length);
                out.write(type);
                // The inputs follow the request XML: each is a part of the progress.
                if (i > 0 && progressListener != null) {
                    progressListener.advance(1, size);
                }
                if (size == -1) {
                    ChunkedOutputStream chunks = new ChunkedOutputStream(new Unclosed(out));
                    part.writeTo(chunks, null);
                    chunks.close();
                } else {
                    part.writeTo(out, null);
                }
                if (i > 0 && progressListener != null) {
                    progressListener.advance(1);
                }
            }
            out.flush();
            if (http) {
                body.close();
            }
            connection.flush();
        } catch (IOException e) {
            drop();
            if (reused) {
                throw new ServerClient.ExRetry(e);
            }
            throw e;
        }
    }

    /**
     * The socket was opened with the connection's receive timeout (getTimeoutMs()).
     */
    @Override
    protected PacketReader receivePacket(int timeoutMilliseconds)
            throws ServerClient.ExReceiveTimeout, ServerClient.ExRetry, SocketException {
        if (connection == null) {
            throw new SocketException("Not connected");
        }
        try {
            InputStream in = connection.openInputStream();
            if (RemoteServer.getConfig(server).isHttp()) {
                String status = readLine(in);
                if (status == null) {
                    drop();
                    if (reused) {
                        throw new ServerClient.ExRetry(new EOFException("Connection closed by the server"));
                    }
                    throw new SocketException("Connection closed by the server");
                }
                long length = Long.MAX_VALUE;
                closeAfterReply = status.startsWith("HTTP/1.0");
                for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                    String name = header.substring(0, Math.max(header.indexOf(':'), 0)).trim();
                    String value = header.substring(header.indexOf(':') + 1).trim();
                    if (name.equalsIgnoreCase("Content-Length")) {
                        length = Long.parseLong(value);
                    } else if (name.equalsIgnoreCase("Connection")) {
                        closeAfterReply = value.equalsIgnoreCase("close");
                    }
                }
                closeAfterReply |= length == Long.MAX_VALUE;
                lastReply = new LengthLimitedStream(in, length);
                if (!status.matches("HTTP/\\S+ 200\\b.*")) {
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    lastReply.transferTo(text);
                    drop();
                    throw new SocketException("The server answered " + status + ": " + text.toString(StandardCharsets.UTF_8));
                }
                in = lastReply;
            }
            return new NetworkPacketReader(in);
        } catch (SocketTimeoutException e) {
            throw new ServerClient.ExReceiveTimeout("No reply within " + getTimeoutMs() + " ms");
        } catch (SocketException e) {
            drop();
            throw e;
        } catch (IOException e) {
            drop();
            SocketException se = new SocketException(e.getMessage());
            se.initCause(e);
            throw se;
        }
    }

    @Override
    protected void disconnectImpl(boolean gracefully, boolean forced) {
        drop();
    }

    private void connect() throws IOException {
        ConnectionSettings config = RemoteServer.getConfig(server);
        try {
            SSLContext ssl = config.isEncrypted() ? RemoteServer.createSslContext(true, server.getTrustChecker(), null) : null;
            connection = RemoteServer.getTransport(server).connect(InetAddress.getByName(server.getServerName()), server.getPort(),
                    null, 0, config.isEncrypted(), ssl, getTimeoutMs());
        } catch (IOException e) {
            throw new RemoteServer.ExConnect(config, e);
        }
    }

    private void drop() {
        if (connection != null) {
            connection.reset();
            connection = null;
        }
        lastReply = null;
        closeAfterReply = false;
    }

    /**
     * A line of the HTTP header without its line end, or null at the end of the stream.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b == -1) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.US_ASCII);
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.US_ASCII);
    }

    /**
     * HTTP/1.1 chunked transfer coding; closing it ends the body but leaves the socket open.
     */
    private static final class HttpChunks extends FilterOutputStream {
        HttpChunks(OutputStream out) {
            super(out);
        }

        @Override
        public void write(int b) throws IOException {
            write(new byte[] {(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            if (len > 0) {
                out.write((Integer.toHexString(len) + "\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(b, off, len);
                out.write('\r');
                out.write('\n');
            }
        }

        @Override
        public void close() throws IOException {
            out.write("0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        }
    }

    /**
     * Lets a chunked packet body end without closing the request body it is written to.
     */
    private static final class Unclosed extends FilterOutputStream {
        Unclosed(OutputStream out) {
            super(out);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
        }

        @Override
        public void close() throws IOException {
            out.flush();
        }
    }
}
