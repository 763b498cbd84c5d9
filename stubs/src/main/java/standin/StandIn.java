/*
 * Stand-in server (stubs/): replaces the remote asset-management server that the client talks to,
 * which can't be had here. This class is its entry point and wire layer: it listens on 127.0.0.1,
 * takes each request as an HTTP POST whose body holds the client's packets (a 16-byte header, the
 * content type, then the body), and answers with packets of the same form: the reply XML first,
 * then any output attachments. It also serves the same over https on a second port: each TLS
 * connection there, with the test key store stubs/standin.p12 (password "standin"), is carried to
 * the plain port and back. The key store was made with
 *   keytool -genkeypair -alias standin -keyalg EC -groupname secp256r1 -dname "CN=127.0.0.1, O=Stand-in"
 *     -ext san=ip:127.0.0.1,dns:localhost -validity 36500 -storetype PKCS12 -keystore stubs/standin.p12 -storepass standin
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public final class StandIn {

    /** One packet: its content type and its (inflated) body. */
    public record Part(String type, byte[] body) {
    }

    private final HttpServer http;
    private final SSLServerSocket https;
    private final ExecutorService workers;

    private StandIn(HttpServer http, SSLServerSocket https, ExecutorService workers) {
        this.http = http;
        this.https = https;
        this.workers = workers;
    }

    /**
     * Arguments: the port, then optionally the seed data file (by default stubs/data.xml, or
     * data.xml when started inside stubs/), then optionally the https port, then optionally the
     * folder that the sink writes the contents sent to it into.
     */
    public static void main(String[] args) throws Exception {
        Path data = Path.of(args.length > 1 ? args[1] : inStubs("data.xml"));
        if (args.length > 3) {
            System.setProperty("standin.sink.dir", args[3]);
        }
        StandIn server = start(Integer.parseInt(args[0]), args.length > 2 ? Integer.parseInt(args[2]) : -1, data);
        System.out.println("Stand-in server listening on 127.0.0.1:" + server.port() + " (data: " + data + ")"
                + (server.https == null ? "" : ", https on 127.0.0.1:" + server.httpsPort()));
        Thread.currentThread().join();
    }

    /**
     * Starts a stand-in on the given port (0 picks a free one) with the state seeded from data.
     */
    public static StandIn start(int port, Path data) throws Exception {
        return start(port, -1, data);
    }

    /**
     * As start(port, data), and with an https port other than -1 (0 picks a free one) it also
     * serves https there, on the same state.
     */
    public static StandIn start(int port, int httpsPort, Path data) throws Exception {
        Services services = new Services(State.load(data));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService workers = Executors.newCachedThreadPool();
        http.setExecutor(workers);
        http.createContext("/", ex -> handle(ex, services));
        http.start();
        services.address = "http://127.0.0.1:" + http.getAddress().getPort();
        SSLServerSocket https = null;
        if (httpsPort != -1) {
            https = (SSLServerSocket) sslContext().getServerSocketFactory().createServerSocket(httpsPort, 50, InetAddress.getLoopbackAddress());
            SSLServerSocket tls = https;
            workers.execute(() -> carry(tls, http.getAddress().getPort(), workers));
        }
        return new StandIn(http, https, workers);
    }

    /** Until the socket is closed, carries each TLS connection to the plain port and back. */
    private static void carry(SSLServerSocket tls, int plainPort, ExecutorService workers) {
        while (!tls.isClosed()) {
            try {
                Socket in = tls.accept();
                Socket out = new Socket(InetAddress.getLoopbackAddress(), plainPort);
                in.setTcpNoDelay(true);
                out.setTcpNoDelay(true);
                workers.execute(() -> pipe(in, out));
                workers.execute(() -> pipe(out, in));
            } catch (IOException e) {
                // A failed connection ends alone; stop() closes the socket.
            }
        }
    }

    /** Copies from one socket to the other; the end of either closes both. */
    private static void pipe(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // The other direction closed the sockets.
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(inStubs("standin.p12")))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** A file of stubs/, from the project root or from inside stubs/. */
    private static String inStubs(String name) {
        return Files.exists(Path.of("stubs", name)) ? "stubs/" + name : name;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        try (SSLServerSocket tls = https) {
            workers.shutdownNow();
        } catch (IOException e) {
            // Closing a listening socket fails only when it is closed already.
        }
    }

    private static void handle(HttpExchange ex, Services services) throws IOException {
        try (ex) {
            if (!"POST".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            List<Part> request;
            try {
                request = readParts(ex.getRequestBody());
            } catch (IOException e) {
                byte[] msg = ("Bad packets: " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(400, msg.length);
                ex.getResponseBody().write(msg);
                return;
            }
            byte[] reply = writeParts(services.execute(request));
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
        }
    }

    /**
     * Header: version (1), flags (bit 0: deflated body), 8-byte body length (-1: chunks of a
     * 4-byte length each, ended by -1), 4-byte count of the parts that follow, 2-byte content
     * type length. Numbers are big-endian.
     */
    static List<Part> readParts(InputStream in) throws IOException {
        DataInputStream d = new DataInputStream(in);
        List<Part> parts = new ArrayList<>();
        int following;
        do {
            int version = d.readUnsignedByte();
            if (version != 1) {
                throw new IOException("unsupported packet version " + version);
            }
            int flags = d.readUnsignedByte();
            long length = d.readLong();
            following = d.readInt();
            byte[] type = new byte[d.readUnsignedShort()];
            d.readFully(type);
            byte[] body;
            if (length == -1) {
                ByteArrayOutputStream chunks = new ByteArrayOutputStream();
                for (int n = d.readInt(); n != -1; n = d.readInt()) {
                    chunks.write(d.readNBytes(n));
                }
                body = chunks.toByteArray();
            } else {
                body = new byte[(int) length];
                d.readFully(body);
            }
            if ((flags & 1) != 0) {
                body = new InflaterInputStream(new ByteArrayInputStream(body)).readAllBytes();
            }
            parts.add(new Part(type.length == 0 ? "content/unknown" : new String(type, StandardCharsets.UTF_8), body));
        } while (following > 0);
        return parts;
    }

    static byte[] writeParts(List<Part> parts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        for (int i = 0; i < parts.size(); i++) {
            Part p = parts.get(i);
            byte[] type = p.type().getBytes(StandardCharsets.UTF_8);
            d.writeByte(1);
            d.writeByte(0);
            d.writeLong(p.body().length);
            d.writeInt(parts.size() - 1 - i);
            d.writeShort(type.length);
            d.write(type);
            d.write(p.body());
        }
        return bytes.toByteArray();
    }
}
