/*
 * Runs a real AbstractConnection whose transport is overridden, so no socket is used and each
 * receive hands back a packet list built from the test's own reply XML and output parts. A helper
 * builds such a connection, sets a session on it and returns it, and each check makes one call on
 * it. One test maps server error codes, taken from the reply's error element, to the exception
 * types the call throws, including the attempt count read from a message. The other sends a reply
 * with one attachment and checks that its output reaches a ReplyHandler, or is refused when no
 * handler takes it.
 */
package app.asset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import arc.mf.client.RemoteServer;
import arc.mf.client.ServerClient;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * How a connection reads replies: server error codes become their exceptions, and outputs go to
 * the reply handler.
 */
class AbstractConnectionTest {

    /** A connection whose server answers every request with the given packets. */
    private static AbstractConnection replying(String replyXml, DataPart... outputs) {
        // Both transport methods are overridden below, so the replies come from this test rather
        // than from a server at this address.
        AbstractConnection cxn = new AbstractConnection(new RemoteServer("127.0.0.1", 1, true, false)) {
            @Override
            protected void sendPackets(PacketList packets, ProgressListener progressListener) {
            }

            @Override
            protected PacketReader receivePacket(int timeoutMilliseconds) {
                // Building the reply declares IOException, which this override does not, so it is
                // rethrown unchecked.
                try {
                    PacketList reply = new PacketList();
                    // The reply document is the first part, with the outputs after it in the order
                    // given.
                    reply.add(new DataPart(1, "text/xml", new StringSource(replyXml, "UTF-8")));
                    for (DataPart output : outputs) {
                        reply.add(output);
                    }
                    return reply;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        // A session id is set before any call is made; the overridden transport never reads it.
        cxn.logonWithSession("sid");
        return cxn;
    }

    /**
     * Builds an error reply: the error element holds the server's exception class name, the
     * message element its text, e.g. error("x", "failed") gives
     * <error>x</error><message>failed</message>.
     */
    private static String error(String code, String message) {
        return "<response><reply type=\"error\"><error>" + code + "</error><message>" + message + "</message></reply></response>";
    }

    @Test
    void serverErrorCodesBecomeTheirExceptions() {
        String auth = "arc.mf.authentication.Authentication$";
        // Insertion order keeps the cases in the order listed, so the first one to break is the
        // first one reported.
        Map<String, Class<? extends Throwable>> codes = new LinkedHashMap<>();
        codes.put("arc.mf.server.Session$ExSessionInvalid", ServerClient.ExSessionInvalid.class);
        codes.put(auth + "ExFailure", ServerClient.ExAuthenticationFailure.class);
        codes.put(auth + "ExPasswordExpired", ServerClient.ExAuthenticationPasswordExpired.class);
        codes.put(auth + "ExFailureLocked", ServerClient.ExAuthenticationFailureLocked.class);
        codes.put(auth + "ExZeroFailureAttemptsRemain", ServerClient.ExAuthenticationFailureZeroAttemptsRemain.class);
        codes.put(auth + "ExFailureMultiFactorEnrolRequired", ServerClient.ExAuthenticationFailureMultiFactorEnrolRequired.class);
        codes.put(auth + "ExLoginIdentityFailure", ServerClient.ExLoginIdentityFailure.class);
        // Two different server codes both end up as ExNotAuthorized.
        codes.put("arc.exception.ExNotAuthorized", ServerClient.ExNotAuthorized.class);
        codes.put("arc.mf.server.Actor$ExNotAuthorized", ServerClient.ExNotAuthorized.class);
        codes.put("arc.mf.licence.Licence$ExNoLicence", ServerClient.ExNoLicence.class);
        codes.put("arc.utils.Task$ExAborted", ServerClient.ExAborted.class);
        // A code that is not in the table falls back to the general ExServer.
        codes.put("some.other$ExFailure", ServerClient.ExServer.class);
        // Each code gets a fresh connection, and the code is the assertion message, so a failing
        // case names itself.
        codes.forEach((code, type) -> assertThrows(type, () -> replying(error(code, "failed")).call("server.ping"), code));

        // The attempts left are read from the end of the message; without them it is a plain failure.
        ServerClient.ExAuthenticationFailureAttemptsRemain remain = assertThrows(ServerClient.ExAuthenticationFailureAttemptsRemain.class,
                () -> replying(error(auth + "ExFailureAttemptsRemain", "wrong password, attempts remaining [3].")).call("server.ping"));
        // The same code with no bracketed count at the end of the message is treated as a plain
        // ExAuthenticationFailure.
        assertThrows(ServerClient.ExAuthenticationFailure.class,
                () -> replying(error(auth + "ExFailureAttemptsRemain", "wrong password")).call("server.ping"));
        // The count comes from "attempts remaining [3]." at the end of the message, which gives 3.
        assertEquals(3, remain.getAttemptsRemaining());
    }

    @Test
    void replyWithAttachment() throws Exception {
        // The reply declares one attachment, id 1, of type text/plain and size 5, which matches
        // the five bytes of "hello" sent as the output.
        String reply = "<response><reply type=\"result\"><result><name>a.txt</name></result>"
                + "<attachment id=\"1\"><type>text/plain</type><size>5</size></attachment></reply></response>";
        StringBuilder received = new StringBuilder();
        // The handler takes exactly one output and records its content type and text, joined by a
        // colon.
        ReplyHandler handler = new ReplyHandler() {
            public int getMinOutputs() {
                return 1;
            }

            public int getMaxOutputs() {
                return 1;
            }

            public void setCount(int count) {
            }

            public void handle(ByteSource stream, String contentType) throws IOException {
                received.append(contentType).append(':').append(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
            }

            public InputStream openStream() {
                return null;
            }
        };
        // The result element comes back, so "name" is selected straight under it.
        XmlElement result = replying(reply, content("hello")).call("asset.content.get", null, null, handler);
        assertEquals("a.txt", result.selectText("name"));
        // The content type, a colon and the output's bytes read as UTF-8: "text/plain" + ":" +
        // "hello".
        assertEquals("text/plain:hello", received.toString());

        // Outputs that no handler asked for are a mismatch.
        assertThrows(ServerClient.ExOutputMismatch.class, () -> replying(reply, content("hello")).call("asset.content.get"));
    }

    /**
     * The output part is numbered 1, the id that the reply's attachment element names.
     */
    private static DataPart content(String text) throws IOException {
        return new DataPart(1, "text/plain", new StringSource(text, "UTF-8"));
    }
}
