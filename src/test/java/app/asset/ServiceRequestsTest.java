package app.asset;

import static app.asset.UploadShareTest.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.mf.client.ServerClient;
import arc.mf.desktop.server.Transport;
import arc.xml.XmlDoc;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandIn;

/**
 * The request bases sending through Session, signed in to the stand-in server started in-process.
 */
class ServiceRequestsTest {
    private static StandIn standIn;

    @BeforeAll
    static void signIn() throws Exception {
        standIn = StandIn.start(0, Path.of("stubs/data.xml"));
        try {
            // A failure that no handler takes is shown in a dialog.
            Platform.startup(() -> {
            });
        } catch (IllegalStateException alreadyStarted) {
        }
        CompletableFuture<String> done = new CompletableFuture<>();
        Session.logon(Transport.HTTP, "127.0.0.1", standIn.port(), "demo", "demo", "system", null, new LoginCallback() {
            public void onSuccess() {
                done.complete("ok");
            }

            public void onFailure(String message) {
                done.complete(message);
            }
        });
        assertEquals("ok", done.get(10, TimeUnit.SECONDS));
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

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
        RoleSync.registerRoles(user, admin);
        RoleSync.registerProviders(version, missing);
        CompletableFuture<Object> synced = new CompletableFuture<>();
        RoleSync.sync(() -> synced.complete(null));
        synced.get(10, TimeUnit.SECONDS);
        assertTrue(user.isGranted());
        assertFalse(admin.isGranted());
        assertTrue(version.isPermitted());
        assertFalse(missing.isPermitted());
    }

    @Test
    void serverCallsAndRequests() throws Exception {
        assertEquals("1.0-stand-in", await(c -> new ServerCall("server.version").setHandler(handler(c)).send()));
        assertEquals("1.0-stand-in", await(c -> new Service("server.version")
                .newCall((r, warnings) -> { c.responded(r.value("version")); return null; }).execute()));
        assertEquals("1.0-stand-in", new ServerRequest(Session.createSession(), "server.version", null, 0)
                .getResponse().value("version"));
    }

    @Test
    void serviceRequestResolvesItsReferent() throws Exception {
        Service version = new Service("server.version");
        assertTrue(await(c -> version.fetch(c::responded)) instanceof ServiceDescription);
        assertTrue(version.isResolved());
        assertEquals(2, ((List)await(c -> ServiceRequest.resolveAll(List.of(version, new Service("server.ping")),
                c::responded))).size());
        assertEquals("1.0-stand-in", await(c -> version.query(null, (r, warnings) -> r.value("version"))
                .send((TypedCallback)c::responded)));
    }

    @Test
    void lockIsPolledUntilUnlocked() throws Exception {
        ServiceRequest asset = new ServiceRequest() {
            protected void writeParameters(XmlWriter w) {
                w.add("id", 1);
            }

            protected void writeParameters(XmlWriter w, boolean lock) {
                writeParameters(w);
                w.add("lock", new String[] { "timeout", "2" }, "true");
            }

            protected Object parseResult(XmlElement e) {
                return e.findNode("asset");
            }

            protected Pollable parsePoll(XmlElement e) {
                return new Poller(null, e.getLongAt("asset/@id")) {
                    public int getIntervalSeconds() {
                        return 1;
                    }
                };
            }

            protected String getServiceName() {
                return "asset.get";
            }

            public String getTypeName() {
                return "Asset";
            }

            public String getKey() {
                return "1";
            }
        };
        await(c -> asset.lock(c::responded, null));
        AbstractConnection cxn = Session.createSession();
        // The polls hold the lock past the 2 s it was granted for, until unlock gives it back.
        Thread.sleep(3000);
        cxn.call("asset.session.relock", "<id>1</id>");
        asset.unlock();
        Thread.sleep(1000);
        assertThrows(ServerClient.ExServer.class, () -> cxn.call("asset.session.relock", "<id>1</id>"));
        cxn.disconnectGracefully();
    }

    @Test
    void eachBaseSendsItsRequest() throws Exception {
        assertEquals(true, await(c -> new SimpleServiceRequest() {
            protected void buildArgs(DocumentHandler a) {
                a.add("id", "path=/demo/readme.txt");
            }

            protected Object parseResult(XmlElement r) {
                return r.getBooleanAt("exists");
            }

            protected String getServiceName() {
                return "asset.exists";
            }
        }.send(c)));
        assertEquals(true, await(c -> new ServiceRequestBase() {
            protected void addParams(DocumentHandler a) {
                a.add("id", "1");
            }

            protected Object parse(XmlElement r) {
                return r.getBooleanAt("exists");
            }

            protected String getServiceName() {
                return "asset.exists";
            }
        }.execute(c)));
        assertEquals("1.0-stand-in", await(c -> new ServiceAction() {
            protected Object result(XmlElement r) {
                return r.value("version");
            }

            protected String serviceName() {
                return "server.version";
            }
        }.send(c)));
        assertEquals(false, await(c -> new ServiceCommand() {
            protected void addArgs(DocumentHandler a) {
                a.add("id", "999");
            }

            protected Object result(XmlElement r) {
                return r.getBooleanAt("exists");
            }

            protected String serviceName() {
                return "asset.exists";
            }
        }.execute(c)));
        assertEquals(List.of("1"), await(c -> new ListingBase() {
            protected void addListArgs(XmlWriter w, long start, int size, boolean all) {
                w.add("where", "namespace='/demo' and type='text/plain'");
            }

            protected String getListService() {
                return "asset.query";
            }

            protected String[] getServices() {
                return new String[] { "id" };
            }

            protected Object createChild(XmlElement e) {
                return e.value();
            }
        }.fetchPage(0, 10, c::responded)));
    }

    @Test
    void errorsGoToTheHandlers() throws Exception {
        // A failed call gives the callback null; a server error goes to the error handler.
        assertNull(await(c -> new BackgroundServiceAbort(1).send(c)));
        assertEquals("unknown-service", await(c -> new ServerCall("no.such.service").setHandler(handler(c)).send()));
        assertEquals("unknown-service", await(c -> new Service("no.such.service")
                .newCall(null, null, errors(c)).execute()));
        assertEquals("unknown-service", await(c -> new Service("no.such.service").fetch(null, errors(c))));
        // A relock of a lock not held fails, which stops the polls.
        Poller poller = new Poller(null, 1);
        assertTrue(poller.poll());
        Thread.sleep(1000);
        assertFalse(poller.poll());
    }

    /**
     * A result handler that hands on the version of the reply, or the code of the server error.
     */
    private static ResultHandler handler(ResponseCallback c) {
        return new ResultHandler() {
            public void process(XmlElement result) {
                c.responded(result.value("version"));
            }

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
        assertEquals(true, await(c -> UserRef.checkExists(system, "editor", c)));
        AuthUser editor = new AuthUser(new XmlDoc().parse(
                "<user domain='system' user='editor' id='2'><access><administer>true</administer></access></user>"));
        CompletableFuture<Boolean> destroyed = new CompletableFuture<>();
        editor.destroy(destroyed::complete);
        assertTrue(destroyed.get(10, TimeUnit.SECONDS));
        assertEquals(false, await(c -> UserRef.checkExists(system, "editor", c)));
        assertEquals("text/plain", ((MimeType) await(c -> new MimeTypeDescribeRequest("text/plain").fetch(c::responded))).getMimeType());
    }

}
