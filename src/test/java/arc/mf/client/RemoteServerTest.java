package arc.mf.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.asset.AbstractConnection;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandIn;

/**
 * Signs in to the stand-in server over HTTP and makes the first calls, as LogonTask does.
 */
class RemoteServerTest {
    private static StandIn standIn;

    @BeforeAll
    static void start() throws Exception {
        standIn = StandIn.start(0, Path.of("stubs/data.xml"));
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    @Test
    void logonThenFirstCalls() throws Exception {
        RemoteServer server = new RemoteServer("127.0.0.1", standIn.port(), true, false);
        AbstractConnection cxn = server.createSession();
        try {
            assertNotNull(cxn.logon(null, "system", "demo", "demo", null));
            assertEquals("system:demo", cxn.call("actor.self.describe").selectText("actor/@name"));
            assertEquals("1.0-stand-in", cxn.call("server.version").selectText("version"));
        } finally {
            cxn.disconnectGracefully();
        }

        AbstractConnection wrong = server.createSession();
        assertThrows(ServerClient.ExAuthenticationFailure.class, () -> wrong.logon(null, "system", "demo", "wrong", null));
        wrong.disconnectGracefully();
    }
}
