/*
 * Sends requests through the shared signed-in session and checks what reaches the callbacks and
 * the error handlers. await turns each callback value into a return value within ten seconds.
 * Covers existence checks, role and service permission sync, error routing for an unknown service,
 * a poller stopped by a failure, and user and MIME type calls that need no window.
 */
package app.asset;

import static app.asset.StandInSession.await;
import static app.asset.StandInSession.poll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.mf.client.ServerClient;
import arc.xml.XmlDoc;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The request bases sending through Session, signed in to the stand-in server started in-process.
 */
class ServiceRequestsTest {
    @RegisterExtension
    static final StandInSession session = new StandInSession();

    @Test
    void assetExistsForAPathTheServerHolds() throws Exception {
        assertEquals(true, await(c -> new AssetExists("/demo/readme.txt").send(c)));
        assertEquals(false, await(c -> new AssetExists("/demo/missing.txt").send(c)));
    }

    @Test
    void roleSyncGivesTheUsersPermissions() throws Exception {
        PermissionEntry user = new PermissionEntry("role", "user", null);
        PermissionEntry admin = new PermissionEntry("role", "administrator", null);
        Service version = new Service("server.version");
        Service missing = new Service("no.such.service");
        // The registered roles and services are what sync asks the server about; per the
        // assertions, user demo holds the user role but not administrator.
        RoleSync.registerRoles(user, admin);
        RoleSync.registerProviders(version, missing);
        CompletableFuture<Object> synced = new CompletableFuture<>();
        // sync runs the runnable when it is done, and the future makes the test wait for that.
        RoleSync.sync(() -> synced.complete(null));
        synced.get(10, TimeUnit.SECONDS);
        assertTrue(user.isGranted());
        assertFalse(admin.isGranted());
        assertTrue(version.isPermitted());
        assertFalse(missing.isPermitted());
    }

    @Test
    void errorsGoToTheHandlers() throws Exception {
        // A failed call gives the callback null; a server error goes to the error handler.
        assertNull(await(c -> new BackgroundServiceAbort(1).send(c)));
        // The unknown service's error goes to handleError, which hands on the server's error code.
        assertEquals("unknown-service", await(c -> new ServerCall("no.such.service").setHandler(handler(c)).send()));
        assertEquals("unknown-service", await(c -> new Service("no.such.service")
                .newCall(null, null, errors(c)).execute()));
        assertEquals("unknown-service", await(c -> new Service("no.such.service").fetch(null, errors(c))));
        // A relock of a lock not held fails, which stops the polls.
        Poller poller = new Poller(null, 1);
        // The first poll succeeds; the test then polls until poll() returns false, which happens
        // once the relock fails.
        assertTrue(poller.poll());
        poll(() -> !poller.poll());
    }

    /**
     * A result handler that hands on the version of the reply, or the code of the server error.
     */
    private static ResultHandler handler(ResponseCallback c) {
        return new ResultHandler() {
            public void process(XmlElement result) {
                c.responded(result.value("version"));
            }

            // Casts to ExServer, so only server errors are expected here; returning true marks the
            // error handled.
            public boolean handleError(Throwable t) {
                c.responded(((ServerClient.ExServer)t).getCode());
                return true;
            }
        };
    }

    private static ServiceErrorHandler errors(ResponseCallback c) {
        return (args, service, input, outputs, t) -> {
            c.responded(((ServerClient.ExServer)t).getCode());
            return true;
        };
    }

    @Test
    void callsWithNoScreen() throws Exception {
        AuthDomain system = new AuthDomain("system");
        // checkExists gives true while the user exists, and false after the destroy below.
        assertEquals(true, await(c -> UserRef.checkExists(system, "editor", c)));
        // The user is built from an XML description, and destroy removes that user on the server.
        AuthUser editor = new AuthUser(new XmlDoc().parse(
                "<user domain='system' user='editor' id='2'><access><administer>true</administer></access></user>"));
        CompletableFuture<Boolean> destroyed = new CompletableFuture<>();
        editor.destroy(destroyed::complete);
        assertTrue(destroyed.get(10, TimeUnit.SECONDS));
        assertEquals(false, await(c -> UserRef.checkExists(system, "editor", c)));
        // fetch hands the callback a MimeType that describes the requested type.
        assertEquals("text/plain", ((MimeType) await(c -> new MimeTypeDescribeRequest("text/plain").fetch(c::responded))).getMimeType());
    }

}
