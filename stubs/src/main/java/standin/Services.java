/*
 * Stand-in server (stubs/): the table of services (name -> handler) of the stand-in that replaces
 * the remote asset-management server. Each handler computes its reply from the in-memory State and
 * the request; errors answer with the codes that the client maps to its exceptions. A later service
 * is one more add(...) line and its handler.
 */
package standin;

import org.w3c.dom.Element;

import java.nio.charset.StandardCharsets;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPathFactory;

import standin.StandIn.Part;

final class Services {

    static final String SESSION_INVALID = "arc.mf.server.Session$ExSessionInvalid";
    static final String AUTHENTICATION_FAILURE = "arc.mf.authentication.Authentication$ExFailure";
    static final String UNKNOWN_SERVICE = "unknown-service";
    static final String INVALID_ARGUMENTS = "invalid-arguments";

    interface Handler {
        void run(Call c) throws Fault;
    }

    record Service(String name, String description, boolean needsSession, Handler handler) {
    }

    /** A service error: the reply's error code and message. */
    static final class Fault extends Exception {
        final String code;

        Fault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One service call: its arguments and inputs, and the result and outputs it makes. */
    static final class Call {
        final State.Session session;
        final Element args;
        final List<Part> inputs;
        final int maxOutputs;
        final Xml.Out result = new Xml.Out();
        final List<Part> outputs = new ArrayList<>();

        Call(State.Session session, Element args, List<Part> inputs, int maxOutputs) {
            this.session = session;
            this.args = args;
            this.inputs = inputs;
            this.maxOutputs = maxOutputs;
        }

        String arg(String name) {
            return Xml.text(args, name);
        }

        String need(String name) throws Fault {
            String v = arg(name);
            if (v == null) {
                throw new Fault(INVALID_ARGUMENTS, "missing argument '" + name + "'");
            }
            return v;
        }
    }

    private final State state;
    private final Map<String, Service> table = new LinkedHashMap<>();

    Services(State state) {
        this.state = state;
        add("system.logon", "Opens a session for a domain, user and password.", false, this::logon);
        add("system.logoff", "Ends the caller's session.", true, c -> state.sessions.remove(c.session.sid()));
        add("system.multifactor.supported", "Whether a user signs in with a second factor.", false,
                c -> c.result.add("supported", state.anyMfa()));
        add("server.version", "The server's version.", true, c -> c.result.add("version", state.version));
        add("server.ping", "Answers while the server and the session are alive.", true, c -> {
        });
        add("actor.self.describe", "Describes the calling actor.", true, c -> c.result.add("actor", null,
                "id", String.valueOf(c.session.user().id()), "name", c.session.user().actorName(), "type", "user"));
        add("service.execute", "Runs the named service and wraps its reply.", false, this::execute);
        add("system.service.list", "Lists the services.", true, c -> table.keySet().forEach(n -> c.result.add("service", n)));
        add("system.service.describe", "Describes one service, or all of them.", true, this::describe);
        add("authentication.domain.provider.list", "Lists a domain's authentication providers.", false, this::providers);
        add("asset.create", "Creates an asset, its content taken from the input.", true, this::createAsset);
        add("asset.query", "Counts, sums, describes or lists the values of the assets that the where clause selects.", true, this::queryAssets);
        add("asset.get", "Describes an asset; its content goes out when an output is asked for.", true, this::getAsset);
        add("asset.exists", "Whether an asset exists, by id or by path=<namespace>/<name>.", true, this::assetExists);
        add("asset.session.relock", "Renews the caller's lock on an asset for timeout seconds.", true,
                c -> lock(c, held(c), c.arg("timeout")));
        add("asset.session.unlock", "Gives back the caller's lock on an asset.", true, c -> state.locks.remove(held(c)));
        add("actor.self.have", "Whether the caller has each role and permission asked about.", true, this::have);
        add("asset.content.size", "The total size of the contents of the assets named.", true, this::contentSize);
        add("asset.content.get", "Sends an asset's content as an output.", true, this::getContent);
        add("asset.export.record", "Records an export of the assets that the where clause selects.", true,
                c -> state.exportRecords.add(c.args));
        add("server.task.named.begin", "Begins a named task that follows the progress of client work.", true, this::beginTask);
        add("server.task.named.complete", "Adds work done to a named task.", true, c -> taskDone(c, false));
        add("server.task.named.end", "Adds the last work done to a named task and ends it.", true, c -> taskDone(c, true));
        add("asset.meta.transform.provider.describe", "Lists the metadata transform profiles of a provider.", true,
                this::describeTransforms);
    }

    private void add(String name, String description, boolean needsSession, Handler handler) {
        table.put(name, new Service(name, description, needsSession, handler));
    }

    /**
     * Runs a request: parts holds the request XML, then the input attachments. Returns the reply
     * XML part, then the output attachments.
     */
    List<Part> execute(List<Part> parts) {
        Xml.Out reply = new Xml.Out().open("response");
        List<Part> outputs = List.of();
        try {
            Element service = Xml.child(Xml.parse(parts.get(0).body()), "service");
            String max = Xml.attr(service, "data-out-max");
            Call c = run(Xml.attr(service, "name"), Xml.attr(service, "session"), Xml.child(service, "args"),
                    parts.subList(1, parts.size()), max == null ? 0 : Integer.parseInt(max));
            reply.open("reply", "type", "result").open("result").raw(c.result).close();
            for (int i = 0; i < c.outputs.size(); i++) {
                reply.open("attachment", "id", String.valueOf(i + 1)).add("type", c.outputs.get(i).type())
                        .add("size", c.outputs.get(i).body().length).close();
            }
            reply.close();
            outputs = c.outputs;
        } catch (Fault f) {
            reply.open("reply", "type", "error").add("error", f.code).add("message", f.getMessage()).close();
        } catch (Exception e) {
            reply.open("reply", "type", "error").add("error", "invalid-request").add("message", String.valueOf(e)).close();
        }
        List<Part> out = new ArrayList<>();
        out.add(new Part("text/xml", reply.close().toString().getBytes(StandardCharsets.UTF_8)));
        out.addAll(outputs);
        return out;
    }

    private Call run(String name, String sid, Element args, List<Part> inputs, int maxOutputs) throws Fault {
        Service s = table.get(name);
        if (s == null) {
            throw new Fault(UNKNOWN_SERVICE, "no such service: " + name);
        }
        State.Session session = sid == null ? null : state.sessions.get(sid);
        if (s.needsSession() && session == null) {
            throw new Fault(SESSION_INVALID, "no valid session");
        }
        Call c = new Call(session, args, inputs, maxOutputs);
        s.handler().run(c);
        return c;
    }

    /**
     * Checks the password against the data. A user with a second factor first gets a challenge;
     * the logon that names it (mfa-sid) opens the session, as the stand-in's device approves at
     * once. A cached session id (sid) of the same user is reused while it is open.
     */
    private void logon(Call c) throws Fault {
        State.User u = state.authenticate(c.need("domain"), c.need("user"), c.need("password"));
        if (u == null) {
            throw new Fault(AUTHENTICATION_FAILURE, "authentication failure");
        }
        String mfaSid = c.arg("mfa-sid");
        if (u.mfa() && (mfaSid == null || state.challenges.remove(mfaSid) != u)) {
            String id = state.newId();
            state.challenges.put(id, u);
            c.result.add("authenticated", true, "mfa", "requested", "remaining-time", "60000")
                    .add("mfa-sid", id).add("mfa-device-model", "stand-in").add("mfa-device-name", u.name());
            return;
        }
        String sid = c.arg("sid");
        State.Session s = sid == null ? null : state.sessions.get(sid);
        if (s == null || s.user() != u) {
            s = state.openSession(u);
        }
        c.result.add("session", s.sid(), "id", String.valueOf(s.id()));
    }

    /** Runs the service named by the service element's name; its children are that service's arguments. */
    private void execute(Call c) throws Fault {
        Element inner = Xml.child(c.args, "service");
        String name = Xml.attr(inner, "name");
        if (name == null) {
            throw new Fault(INVALID_ARGUMENTS, "missing argument 'service'");
        }
        if (!table.containsKey(name) && "ignore".equals(Xml.attr(inner, "if-not-exists"))) {
            return;
        }
        Call r = run(name, c.session == null ? null : c.session.sid(), inner, c.inputs, c.maxOutputs);
        c.result.open("reply", "service", name).open("response").raw(r.result).close().close();
        c.outputs.addAll(r.outputs);
    }

    /** Lists the providers of the named domain; an unknown domain has none. */
    private void providers(Call c) throws Fault {
        for (State.Provider p : state.providers.getOrDefault(c.need("domain"), List.of())) {
            c.result.open("provider", "id", p.id());
            if (p.shortName() != null) {
                c.result.add("shortname", p.shortName());
            }
            if (p.label() != null) {
                c.result.add("label", p.label());
            }
            c.result.close();
        }
    }

    private void describe(Call c) throws Fault {
        String name = c.arg("service");
        if (name != null && !table.containsKey(name)) {
            throw new Fault(UNKNOWN_SERVICE, "no such service: " + name);
        }
        for (Service s : table.values()) {
            if (name == null || name.equals(s.name())) {
                c.result.open("service", "name", s.name(), "access", "true").add("description", s.description()).close();
            }
        }
    }

    /** Keeps the namespace, name, type and meta of the request, and the first input as the content. */
    private void createAsset(Call c) throws Fault {
        State.Asset a = state.createAsset(c.arg("namespace"), c.arg("name"), c.arg("type"), Xml.child(c.args, "meta"),
                c.inputs.isEmpty() ? null : c.inputs.get(0));
        c.result.add("id", a.id());
    }

    /**
     * Selects the assets of the where clause (see Where), in id order, and answers by the action:
     * without one, their ids; count; sum of the values at the xpath, with the number of assets
     * that have one as @nbe; get-meta, their descriptions (at most size of them); get-values with
     * output-format csv, an output with a line of the enames of the xpath arguments, then a line
     * of their values for each asset.
     */
    private void queryAssets(Call c) throws Fault {
        Predicate<State.Asset> where = Where.parse(c.need("where"));
        List<State.Asset> assets = state.assets.values().stream().filter(where)
                .sorted(Comparator.comparingLong(State.Asset::id)).toList();
        String action = c.arg("action");
        if (action == null) {
            assets.forEach(a -> c.result.add("id", a.id()));
            return;
        }
        switch (action) {
            case "count" -> c.result.add("value", assets.size());
            case "sum" -> {
                String xpath = c.need("xpath");
                long sum = 0;
                int n = 0;
                for (State.Asset a : assets) {
                    String v = valueOf(a, xpath);
                    if (!v.isEmpty()) {
                        sum += Long.parseLong(v);
                        n++;
                    }
                }
                c.result.add("value", sum, "nbe", String.valueOf(n));
            }
            case "get-meta" -> {
                String size = c.arg("size");
                long max = size == null || size.equals("infinity") ? Long.MAX_VALUE : Long.parseLong(size);
                assets.stream().limit(max).forEach(a -> describe(a, c.result));
            }
            case "get-values" -> {
                if (!"csv".equals(c.arg("output-format"))) {
                    throw new Fault(INVALID_ARGUMENTS, "get-values is answered as output-format csv only");
                }
                List<Element> xpaths = Xml.children(c.args, "xpath");
                StringBuilder csv = new StringBuilder();
                csv.append(String.join(",", xpaths.stream().map(x -> csvField(Xml.attr(x, "ename"))).toList())).append('\n');
                for (State.Asset a : assets) {
                    List<String> row = new ArrayList<>();
                    for (Element x : xpaths) {
                        row.add(csvField(valueOf(a, x.getTextContent().trim())));
                    }
                    csv.append(String.join(",", row)).append('\n');
                }
                if (c.maxOutputs > 0) {
                    c.outputs.add(new Part("text/csv", csv.toString().getBytes(StandardCharsets.UTF_8)));
                }
            }
            default -> throw new Fault(INVALID_ARGUMENTS, "unsupported action: " + action);
        }
    }

    /** Writes the asset's description as asset.query's get-meta gives it. */
    private static void describe(State.Asset a, Xml.Out out) {
        String path = (a.namespace().endsWith("/") ? a.namespace() : a.namespace() + "/") + a.name();
        out.open("asset", "id", String.valueOf(a.id()), "version", "1").add("namespace", a.namespace())
                .add("name", a.name()).add("path", path).add("type", a.type());
        if (a.meta() != null) {
            copy(a.meta(), out);
        }
        if (a.content() != null) {
            out.open("content").add("type", a.content().type()).add("size", a.content().body().length).close();
        }
        out.close();
    }

    /** The text at the xpath in the asset's description, or "" when it has none. */
    private static String valueOf(State.Asset a, String xpath) throws Fault {
        Xml.Out out = new Xml.Out();
        describe(a, out);
        try {
            Element e = Xml.parse(out.toString().getBytes(StandardCharsets.UTF_8));
            return XPathFactory.newInstance().newXPath().evaluate(xpath, e).trim();
        } catch (Exception ex) {
            throw new Fault(INVALID_ARGUMENTS, "invalid xpath: " + xpath);
        }
    }

    private static String csvField(String v) {
        return v.matches(".*[,\"\n].*") ? '"' + v.replace("\"", "\"\"") + '"' : v;
    }

    /** An asset of an id argument, with its content. */
    private State.Asset withContent(String id) throws Fault {
        State.Asset a = state.assets.get(Long.parseLong(id));
        if (a == null) {
            throw new Fault(INVALID_ARGUMENTS, "no asset with id " + id);
        }
        return a;
    }

    /** Sums the content sizes of the id arguments (display=total), an asset without content as 0. */
    private void contentSize(Call c) throws Fault {
        long total = 0;
        for (Element id : Xml.children(c.args, "id")) {
            State.Asset a = withContent(id.getTextContent().trim());
            total += a.content() == null ? 0 : a.content().body().length;
        }
        c.result.add("total", total);
    }

    private void getContent(Call c) throws Fault {
        State.Asset a = withContent(c.need("id"));
        if (a.content() == null) {
            throw new Fault(INVALID_ARGUMENTS, "asset " + a.id() + " has no content");
        }
        c.result.add("size", a.content().body().length, "type", a.content().type());
        if (c.maxOutputs > 0) {
            c.outputs.add(a.content());
        }
    }

    private void beginTask(Call c) throws Fault {
        String nb = c.arg("nb");
        String units = Xml.attr(Xml.child(c.args, "units-of-work"), "nb");
        State.NamedTask t = new State.NamedTask(state.namedTaskCount.incrementAndGet(), c.need("name"),
                nb == null ? -1 : Long.parseLong(nb), units == null ? -1 : Long.parseLong(units));
        state.namedTasks.put(t.id, t);
        c.result.add("task", t.id);
    }

    /** Adds the bytes (nb) and units of work done to the task, and ends it when asked. */
    private void taskDone(Call c, boolean end) throws Fault {
        State.NamedTask t = state.namedTasks.get(Long.parseLong(c.need("id")));
        if (t == null || t.ended) {
            throw new Fault(INVALID_ARGUMENTS, "no running named task " + c.arg("id"));
        }
        synchronized (t) {
            String nb = c.arg("nb");
            String units = Xml.attr(Xml.child(c.args, "units-of-work"), "nb");
            t.done += nb == null ? 0 : Long.parseLong(nb);
            t.unitsDone += units == null ? 0 : Long.parseLong(units);
            t.ended = end;
        }
    }

    /** The profiles of the XSLT provider, the only one the stand-in has. */
    private void describeTransforms(Call c) throws Fault {
        if (!"XSLT".equals(c.need("provider"))) {
            throw new Fault(INVALID_ARGUMENTS, "no transform provider " + c.arg("provider"));
        }
        c.result.open("provider", "type", "XSLT");
        state.transformProfiles.keySet().forEach(n -> c.result.add("profile", null, "name", n));
        c.result.close();
    }

    /** The asset's metadata, through the stylesheet of the transform/profile argument when given. */
    private Element meta(Call c, State.Asset a) throws Fault {
        String profile = Xml.text(Xml.child(c.args, "transform"), "profile");
        if (profile == null) {
            return a.meta();
        }
        String xsl = state.transformProfiles.get(profile);
        if (xsl == null) {
            throw new Fault(INVALID_ARGUMENTS, "no metadata transform profile " + profile);
        }
        try {
            Xml.Out in = new Xml.Out();
            copy(a.meta(), in);
            StringWriter out = new StringWriter();
            TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(xsl)))
                    .transform(new StreamSource(new StringReader(in.toString())), new StreamResult(out));
            return Xml.parse(out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new Fault(INVALID_ARGUMENTS, "transform " + profile + " failed: " + e);
        }
    }

    private void getAsset(Call c) throws Fault {
        State.Asset a;
        try {
            a = state.assets.get(Long.parseLong(c.need("id")));
        } catch (NumberFormatException e) {
            a = null;
        }
        if (a == null) {
            throw new Fault(INVALID_ARGUMENTS, "no asset with id " + c.arg("id"));
        }
        c.result.open("asset", "id", String.valueOf(a.id())).add("namespace", a.namespace()).add("name", a.name())
                .add("type", a.type());
        if ("true".equals(c.arg("lock"))) {
            State.Lock l = state.locks.get(a.id());
            if (l != null && l.expires() > System.currentTimeMillis() && held(c, a.id()) == null) {
                throw new Fault("locked", "asset " + a.id() + " is locked by another session");
            }
            String timeout = Xml.attr(Xml.child(c.args, "lock"), "timeout");
            lock(c, a.id(), timeout);
            c.result.add("lock", null, "type", "transient", "timeout", timeout);
        }
        if (a.meta() != null) {
            copy(meta(c, a), c.result);
        }
        if (a.content() != null) {
            c.result.open("content").add("type", a.content().type()).add("size", a.content().body().length).close();
            if (c.maxOutputs > 0) {
                c.outputs.add(a.content());
            }
        }
        c.result.close();
    }

    private void assetExists(Call c) throws Fault {
        String id = c.need("id");
        boolean exists;
        if (id.startsWith("path=")) {
            exists = state.assets.values().stream().anyMatch(a -> (a.namespace().endsWith("/") ? a.namespace()
                    : a.namespace() + "/").concat(a.name()).equals(id.substring(5)));
        } else {
            exists = state.assets.containsKey(Long.parseLong(id));
        }
        c.result.add("exists", exists);
    }

    /** Gives the caller the lock on the asset for timeout seconds (60 by default). */
    private void lock(Call c, long asset, String timeout) {
        long ms = 1000L * (timeout == null ? 60 : Long.parseLong(timeout));
        state.locks.put(asset, new State.Lock(c.session.sid(), System.currentTimeMillis() + ms));
    }

    /** The asset of the id argument, when the caller holds a live lock on it. */
    private long held(Call c) throws Fault {
        long asset = Long.parseLong(c.need("id"));
        if (held(c, asset) == null) {
            throw new Fault("not-locked", "asset " + asset + " is not locked by the caller");
        }
        return asset;
    }

    /** The caller's live lock on the asset, or null. */
    private State.Lock held(Call c, long asset) {
        State.Lock l = state.locks.get(asset);
        return l != null && l.expires() > System.currentTimeMillis() && l.sid().equals(c.session.sid()) ? l : null;
    }

    /**
     * Answers each role and perm asked about, in the same form with the type and name as
     * attributes: a role the user's data names, a perm whose type and name (or *) it names. A
     * perm on a service asked with ifexists also needs the service to exist.
     */
    private void have(Call c) {
        Element user = state.grants.get(c.session.user().id());
        for (Element e : Xml.children(c.args, null)) {
            boolean role = e.getTagName().equals("role");
            Element r = role ? e : Xml.child(e, "resource");
            String type = Xml.attr(r, "type");
            String name = r.getTextContent().trim();
            boolean has = Xml.children(user, role ? "role" : "perm").stream().anyMatch(g -> role ? name.equals(g.getAttribute("name"))
                    : type.equals(g.getAttribute("type")) && (g.getAttribute("name").equals("*") || name.equals(g.getAttribute("name"))));
            if (!role && type.equals("service") && "true".equals(Xml.attr(r, "ifexists"))) {
                has = has && table.containsKey(name);
            }
            c.result.add(e.getTagName(), has, "type", type, "name", name);
        }
    }

    /** Writes the element e, with its attributes and children, into out. */
    private static void copy(Element e, Xml.Out out) {
        List<String> attrs = new ArrayList<>();
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            attrs.add(e.getAttributes().item(i).getNodeName());
            attrs.add(e.getAttributes().item(i).getNodeValue());
        }
        List<Element> children = Xml.children(e, null);
        if (children.isEmpty()) {
            out.add(e.getTagName(), e.getTextContent().trim(), attrs.toArray(new String[0]));
            return;
        }
        out.open(e.getTagName(), attrs.toArray(new String[0]));
        for (Element child : children) {
            copy(child, out);
        }
        out.close();
    }
}
