/*
 * Checks a signed-out session against the in-process server over HTTP. A logon with the right
 * password lets later calls run under the new session, and a logon with the wrong password fails.
 * Each connection is disconnected after use.
 */
package arc.mf.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.asset.AbstractConnection;
import app.asset.StandInSession;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * Signs in to the stand-in server over HTTP and makes the first calls, as LogonTask does.
 */
class RemoteServerTest {
    @RegisterExtension
    static final StandInSession session = StandInSession.signedOut();

    @Test
    void logonThenFirstCalls() throws Exception {
        RemoteServer server = new RemoteServer("127.0.0.1", session.port(), true, false);
        AbstractConnection cxn = server.createSession();
        try {
            assertNotNull(cxn.logon(null, "system", "demo", "demo", null));
            // actor.self.describe needs a session, so its reply shows that the logon took effect.
            assertEquals("system:demo", cxn.call("actor.self.describe").selectText("actor/@name"));
            assertEquals("1.0-stand-in", cxn.call("server.version").selectText("version"));
        } finally {
            cxn.disconnectGracefully();
        }

        AbstractConnection wrong = server.createSession();
        // The server answers a wrong password with the authentication-failure error code, which
        // the client raises as ExAuthenticationFailure.
        assertThrows(ServerClient.ExAuthenticationFailure.class, () -> wrong.logon(null, "system", "demo", "wrong", null));
        wrong.disconnectGracefully();
    }
}
