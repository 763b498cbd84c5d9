/*
 * Stand-in server (stubs/): the table of services (name -> handler) of the stand-in that replaces
 * the remote asset-management server. Each handler computes its reply from the in-memory State and
 * the request; errors answer with the codes that the client maps to its exceptions. A signed-in
 * user calls only the services that its perm elements grant.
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
    static final String NOT_AUTHORIZED = "not-authorized";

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
        add("asset.namespace.describe", "Describes a namespace: its details, access, quota and asset metadata.", true,
                this::describeNamespace);
        add("user.exists", "Whether a user of a domain exists.", true,
                c -> c.result.add("exists", user(c) != null));
        add("user.describe", "Describes a user of a domain: its name and e-mail.", true, this::describeUser);
        add("user.destroy", "Destroys a user of a domain.", true, c -> {
            if (state.domains.getOrDefault(c.need("domain"), Map.of()).remove(c.need("user")) == null) {
                throw new Fault(INVALID_ARGUMENTS, "no user " + c.arg("domain") + ":" + c.arg("user"));
            }
        });
        add("type.describe", "Describes a MIME type: the stand-in knows the types of its assets.", true, c -> {
            String type = c.need("type");
            if (state.assets.values().stream().noneMatch(a -> type.equals(a.type()))) {
                throw new Fault(INVALID_ARGUMENTS, "no type " + c.arg("type"));
            }
            c.result.open("type").add("mime-type", c.arg("type")).close();
        });
        add("asset.doc.type.describe", "Describes a metadata document type: its description and definition.", true,
                this::describeDocType);
        add("asset.exists", "Whether an asset exists, by id or by path=<namespace>/<name>.", true, this::assetExists);
        add("asset.session.relock", "Renews the caller's lock on an asset for timeout seconds.", true,
                c -> lock(c, held(c), c.arg("timeout")));
        add("asset.session.unlock", "Gives back the caller's lock on an asset.", true, c -> state.locks.remove(held(c)));
        add("actor.self.have", "Whether the caller has each role and permission asked about.", true, this::have);
        add("asset.content.size", "The total size of the contents of the assets named.", true, this::contentSize);
        add("asset.content.get", "Sends an asset's content as an output.", true, this::getContent);
        add("asset.export.record", "Records an export of the assets that the where clause selects: the stand-in keeps no record.",
                true, c -> Where.parse(c.need("where"), state));
        add("server.task.named.begin", "Begins a named task that follows the progress of client work.", true, this::beginTask);
        add("server.task.named.complete", "Adds work done to a named task.", true, c -> taskDone(c, false));
        add("server.task.named.end", "Adds the last work done to a named task and ends it.", true, c -> taskDone(c, true));
        add("asset.meta.transform.provider.describe", "Lists the metadata transform profiles of a provider.", true,
                this::describeTransforms);
        add("asset.move", "Moves the assets named by id, or selected by where, into a namespace.", true, this::moveAssets);
        add("asset.namespace.move", "Moves a namespace, with what is in and below it, into another namespace.", true,
                this::moveNamespace);
        add("asset.collection.add", "Adds the member assets to the static collection of asset id.", true, this::addMembers);
        add("service.background.describe", "Describes a background job: its service, counts and state.", true, this::describeJob);
        add("service.background.abort", "Asks a background job to stop after the asset it is on.", true, this::abortJob);
        add("asset.namespace.exists", "Whether a namespace exists.", true, c -> c.result.add("exists", namespaceExists(c.need("namespace"))));
        add("asset.namespace.create", "Creates a namespace in an existing one.", true, this::createNamespace);
        add("asset.namespace.rename", "Renames a namespace within its parent.", true, this::renameNamespace);
        add("asset.namespace.destroy", "Destroys a namespace with what is in and below it.", true, this::destroyNamespace);
        add("asset.namespace.list", "Names the namespaces directly in a namespace.", true, this::listNamespaces);
        add("asset.collection.list", "Lists what a namespace holds: its namespaces and its collection assets.", true,
                this::listCollections);
        add("asset.doc.xml.template.merge", "The XML template that an asset holds, merged with the definitions it names.", true,
                this::mergeTemplate);
        add("asset.text.query.suggest", "The words of the assets' text that start with the text given.", true, this::suggest);
        add("application.property.get", "The value of an application's property; none when it is not set.", true, c -> {
            String value = state.properties.getOrDefault(c.need("app"), Map.of()).get(c.need("name"));
            if (value != null) {
                c.result.add("property", value, "name", c.arg("name"));
            }
        });
        add("asset.shareable.upload.create", "Creates an upload share on a namespace.", true, c -> createShare(c, "upload"));
        add("asset.shareable.download.create", "Creates a download share of a namespace, collection or assets.", true,
                c -> createShare(c, "download"));
        add("asset.shareable.describe", "Describes a shareable, with its link.", true, this::describeShare);
        add("asset.shareable.list", "Lists the shareables.", true, this::listShares);
        add("asset.shareable.enable", "Enables a shareable.", true, c -> share(c).enabled = true);
        add("asset.shareable.disable", "Disables a shareable.", true, c -> share(c).enabled = false);
        add("asset.shareable.destroy", "Destroys a shareable.", true, c -> state.shares.remove(share(c).id));
        add("asset.shareable.password.set", "Sets the password a shareable asks for.", true,
                c -> share(c).password = c.need("password"));
        add("asset.shareable.password.remove", "Removes a shareable's password.", true, c -> share(c).password = null);
        add("asset.shareable.licence.list", "Lists the licences a shareable may ask to accept.", true, this::listLicences);
        add("asset.shareable.licence.describe", "Describes a licence: its name and terms.", true, this::describeLicence);
        add("asset.shareable.download.supplemental.file.add", "Adds a supplemental file to a download share.", true,
                this::addShareFile);
        add("asset.shareable.download.supplemental.file.content.set", "Sets a supplemental file's content.", true,
                this::setShareFile);
        add("asset.shareable.download.supplemental.file.content.get", "Sends a supplemental file's content.", true,
                this::getShareFile);
        add("asset.shareable.download.supplemental.file.remove", "Removes a supplemental file.", true, this::removeShareFile);
        add("asset.destroy", "Destroys the assets named by id.", true, this::destroyAssets);
        add("sink.list", "Lists the sinks.", true, this::listSinks);
        add("sink.describe", "Describes a sink and its destination.", true, this::describeSink);
        add("sink.type.describe", "Describes a sink type.", true, this::describeSinkType);
        add("asset.sink.send", "Sends the contents of the assets that the where clause selects to a sink.", true,
                this::sendToSink);
        add("asset.model.describe", "Describes an asset model: its entities and the documents they carry.", true,
                this::describeModel);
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
        if (s.needsSession() && !state.permitted(session.user(), "service", name)) {
            throw new Fault(NOT_AUTHORIZED, session.user().actorName() + " may not call " + name);
        }
        Call c = new Call(session, args, inputs, maxOutputs);
        s.handler().run(c);
        return c;
    }

    /** How long (ms) a second-factor challenge waits for the device: the stand-in's own constant. */
    static final long CHALLENGE_LIFETIME = 60000;

    /**
     * Checks the password against the data. A user with a second factor first gets a challenge,
     * with the time it has left and the user's device (the mfa-device-model and mfa-device-name of
     * its data); the logon that names it (mfa-sid) waits for the stand-in's device, which approves
     * mfa-approve-after seconds (of the user's data; 0 if none) after the challenge was put, and
     * while the challenge lasts opens the session. A cached session id (sid) of the same user is
     * reused while it is open.
     */
    private void logon(Call c) throws Fault {
        State.User u = state.authenticate(c.need("domain"), c.need("user"), c.need("password"));
        if (u == null) {
            throw new Fault(AUTHENTICATION_FAILURE, "authentication failure");
        }
        String mfaSid = c.arg("mfa-sid");
        State.Challenge pending = mfaSid == null ? null : state.challenges.remove(mfaSid);
        if (pending != null && pending.user() == u) {
            String after = Xml.attr(state.grants.get(u.id()), "mfa-approve-after");
            long approved = pending.started() + (after == null ? 0 : 1000 * Long.parseLong(after));
            try {
                Thread.sleep(Math.min(Math.max(0, approved - System.currentTimeMillis()), pending.remaining()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (u.mfa() && (pending == null || pending.user() != u || pending.remaining() == 0)) {
            String id = state.newId();
            State.Challenge ch = new State.Challenge(u, System.currentTimeMillis(), CHALLENGE_LIFETIME);
            state.challenges.put(id, ch);
            Element data = state.grants.get(u.id());
            c.result.add("authenticated", true, "mfa", "requested", "remaining-time", String.valueOf(ch.remaining()))
                    .add("mfa-sid", id);
            for (String device : List.of("mfa-device-model", "mfa-device-name")) {
                if (Xml.attr(data, device) != null) {
                    c.result.add(device, Xml.attr(data, device));
                }
            }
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
                c.result.open("service", "name", s.name(), "access", String.valueOf(state.permitted(c.session.user(), "service", s.name())))
                        .add("description", s.description()).close();
            }
        }
    }

    /**
     * Keeps the namespace, name, type, description and meta of the request, and the first input as
     * the content. A document of the meta with a prefix declares it (as the seeded ones do), since
     * the client reads replies namespace-aware.
     */
    private void createAsset(Call c) throws Fault {
        for (Element doc : Xml.children(Xml.child(c.args, "meta"), null)) {
            String prefix = doc.getTagName().contains(":") ? doc.getTagName().split(":")[0] : null;
            if (prefix != null && !doc.hasAttribute("xmlns:" + prefix)) {
                doc.setAttribute("xmlns:" + prefix, prefix);
            }
        }
        State.Asset a = state.createAsset(c.need("namespace"), c.arg("name"), c.arg("type"), c.arg("description"),
                Xml.child(c.args, "meta"), c.inputs.isEmpty() ? null : c.inputs.get(0), c.session.user().actorName());
        // A collection asset starts with no members.
        if ("true".equals(c.arg("collection"))) {
            state.members.put(a.id(), java.util.concurrent.ConcurrentHashMap.newKeySet());
            if ("true".equals(Xml.attr(Xml.child(c.args, "collection"), "unique-name-index"))) {
                state.uniqueNameIndex.add(a.id());
            }
        }
        c.result.add("id", a.id());
    }

    /**
     * Selects the assets of the where clause (see Where), in id order, and answers by the action:
     * without one, their ids; count; sum of the values at the xpath, with the number of assets
     * that have one as @nbe; get-distinct-values, the values at the xpath, each once, in order;
     * get-meta, their descriptions (at most size of them); get-values with
     * output-format csv, an output with a line of the enames of the xpath arguments, then a line
     * of their values for each asset.
     */
    private void queryAssets(Call c) throws Fault {
        // The namespace argument (as an inclusive query writes it) selects the assets in and below
        // it; without one, the collection argument selects the assets in the collection or below it.
        String ns = c.arg("namespace");
        String collection = c.arg("collection");
        Predicate<State.Asset> where = (ns != null || collection != null) && c.arg("where") == null ? a -> true
                : Where.parse(c.need("where"), state);
        if (ns != null) {
            where = where.and(Where.parse("namespace>='" + ns.replace("'", "\\'") + "'", state));
        } else if (collection != null) {
            where = where.and(Where.parse("asset in collection or subcollection of " + Long.parseLong(collection), state));
        }
        for (Element more : Xml.children(c.args, "where").stream().skip(1).toList()) {
            where = where.and(Where.parse(more.getTextContent().trim(), state));
        }
        List<State.Asset> assets = state.assets.values().stream().filter(where)
                .sorted(Comparator.comparingLong(State.Asset::id)).toList();
        String action = c.arg("action");
        if (action == null) {
            assets.forEach(a -> c.result.add("id", a.id()));
            return;
        }
        switch (action) {
            case "count" -> c.result.add("value", assets.size());
            case "get-name" -> assets.forEach(a -> c.result.add("name", a.name(), "id", String.valueOf(a.id())));
            case "pipe" -> pipe(c, assets);
            case "sum" -> {
                String xpath = c.need("xpath");
                long sum = 0;
                int n = 0;
                for (State.Asset a : assets) {
                    String v = valueOf(a, xpath, c.session.user());
                    if (!v.isEmpty()) {
                        sum += Long.parseLong(v);
                        n++;
                    }
                }
                c.result.add("value", sum, "nbe", String.valueOf(n));
            }
            case "get-distinct-values" -> {
                String xpath = c.need("xpath");
                assets.stream().flatMap(a -> Where.values(a, xpath).stream()).distinct().sorted().forEach(v -> c.result.add("value", v));
            }
            case "get-meta" -> {
                String size = c.arg("size");
                long max = size == null || size.equals("infinity") ? Long.MAX_VALUE : Long.parseLong(size);
                long idx = c.arg("idx") == null ? 1 : Long.parseLong(c.arg("idx"));
                assets.stream().skip(idx - 1).limit(max).forEach(a -> describe(a, c.result, c.session.user()));
                if ("true".equals(c.arg("count"))) {
                    c.result.add("total", assets.size());
                }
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
                        row.add(csvField(valueOf(a, x.getTextContent().trim(), c.session.user())));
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

    /**
     * Starts a background job that calls the service element's service on each asset, with the
     * element's children as arguments and the asset's id; answers the job's id. Without
     * stoponerror=false the first failure ends the job.
     */
    private void pipe(Call c, List<State.Asset> assets) throws Fault {
        Element service = Xml.child(c.args, "service");
        Service s = service == null ? null : table.get(Xml.attr(service, "name"));
        if (s == null) {
            throw new Fault(INVALID_ARGUMENTS, "pipe needs the service element of a known service");
        }
        if (!state.permitted(c.session.user(), "service", s.name())) {
            throw new Fault(NOT_AUTHORIZED, c.session.user().actorName() + " may not call " + s.name());
        }
        boolean stopOnError = !"false".equals(c.arg("stoponerror"));
        State.Job job = new State.Job(state.jobCount.incrementAndGet(), s.name(), assets.size());
        state.jobs.put(job.id, job);
        Thread t = new Thread(() -> {
            for (State.Asset a : assets) {
                if (job.abort) {
                    job.state = "aborted";
                    return;
                }
                job.activity = s.name() + " " + a.id();
                try {
                    Element args = (Element) service.cloneNode(true);
                    Element id = args.getOwnerDocument().createElement("id");
                    id.setTextContent(String.valueOf(a.id()));
                    args.appendChild(id);
                    s.handler().run(new Call(c.session, args, List.of(), 0));
                    job.completed++;
                } catch (Fault f) {
                    job.failed++;
                    job.failures.add(a.id() + ": " + f.getMessage());
                    if (stopOnError) {
                        job.processed++;
                        break;
                    }
                }
                job.processed++;
            }
            job.activity = null;
            job.state = "complete";
        }, "job " + job.id);
        t.setDaemon(true);
        t.start();
        c.result.add("id", job.id);
    }

    /**
     * Moves the assets into the namespace argument; none moves when one of them is missing or has
     * the name of an asset already there. Into the collection asset of the to argument, they become
     * its members (as asset.collection.add adds them).
     */
    private void moveAssets(Call c) throws Fault {
        Element ns = Xml.child(c.args, "namespace");
        java.util.Set<Long> into = c.arg("to") == null ? null : state.members.get(Long.parseLong(c.arg("to")));
        if (ns == null && c.arg("to") == null) {
            throw new Fault(INVALID_ARGUMENTS, "missing argument 'namespace'");
        }
        if (ns == null && into == null) {
            throw new Fault(INVALID_ARGUMENTS, "no collection asset " + c.arg("to"));
        }
        String to = ns == null ? null : ns.getTextContent().trim();
        if (ns != null && !namespaceExists(to)) {
            throw new Fault(INVALID_ARGUMENTS, "no namespace " + to);
        }
        List<State.Asset> moving = new ArrayList<>();
        for (Element id : Xml.children(c.args, "id")) {
            State.Asset a = state.assets.get(Long.parseLong(id.getTextContent().trim()));
            if (a == null) {
                throw new Fault(INVALID_ARGUMENTS, "no asset with id " + id.getTextContent().trim());
            }
            moving.add(a);
        }
        if (c.arg("where") != null) {
            Predicate<State.Asset> where = Where.parse(c.arg("where"), state);
            state.assets.values().stream().filter(where).forEach(moving::add);
        }
        if (ns == null) {
            moving.forEach(a -> into.add(a.id()));
            return;
        }
        for (State.Asset a : moving) {
            if (!a.namespace().equals(to) && state.assets.values().stream()
                    .anyMatch(b -> b.namespace().equals(to) && b.name().equals(a.name()))) {
                throw new Fault(INVALID_ARGUMENTS, "an asset named '" + a.name() + "' already exists in " + to);
            }
        }
        for (State.Asset a : moving) {
            state.assets.put(a.id(), a.in(to));
        }
    }

    /**
     * Moves the namespace argument, with what is in and below it, into the namespace to: /a/x into
     * /b becomes /b/x. Refused into itself or below it, or when /b/x holds assets already.
     */
    private void moveNamespace(Call c) throws Fault {
        String from = trim(c.need("namespace"));
        String to = trim(c.need("to"));
        String moved = to + from.substring(from.lastIndexOf('/'));
        if (from.isEmpty() || inOrBelow(to, from)) {
            throw new Fault(INVALID_ARGUMENTS, "cannot move namespace " + from + " into " + to);
        }
        if (!namespaceExists(from) || !namespaceExists(to)) {
            throw new Fault(INVALID_ARGUMENTS, "no namespace " + (namespaceExists(from) ? to : from));
        }
        if (namespaceExists(moved)) {
            throw new Fault(INVALID_ARGUMENTS, "namespace " + moved + " already exists");
        }
        relocate(from, moved);
    }

    /** Moves the namespaces and assets in and below from to the same places below to. */
    private void relocate(String from, String to) {
        for (State.Namespace ns : List.copyOf(state.namespaces.values())) {
            if (inOrBelow(ns.path(), from)) {
                state.namespaces.remove(ns.path());
                String path = to + ns.path().substring(from.length());
                state.namespaces.put(path, new State.Namespace(ns.id(), path, ns.description(), ns.creator(), ns.ctime(),
                        ns.quota(), ns.assetMeta()));
            }
        }
        for (State.Asset a : List.copyOf(state.assets.values())) {
            String ns = trim(a.namespace());
            if (inOrBelow(ns, from)) {
                state.assets.put(a.id(), a.in(to + ns.substring(from.length())));
            }
        }
    }

    /** Whether the (trimmed) namespace ns is the namespace path or one below it. */
    private static boolean inOrBelow(String ns, String path) {
        return ns.equals(path) || ns.startsWith(path + "/");
    }

    /** Adds each member to the collection; with ignore-errors, members that do not exist are passed over. */
    private void addMembers(Call c) throws Fault {
        long id = Long.parseLong(c.need("id"));
        if (!state.assets.containsKey(id)) {
            throw new Fault(INVALID_ARGUMENTS, "no asset with id " + id);
        }
        boolean ignore = "true".equals(c.arg("ignore-errors"));
        for (Element m : Xml.children(c.args, "member")) {
            long member = Long.parseLong(m.getTextContent().trim());
            if (!state.assets.containsKey(member)) {
                if (ignore) {
                    continue;
                }
                throw new Fault(INVALID_ARGUMENTS, "no asset with id " + member);
            }
            state.members.computeIfAbsent(id, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(member);
        }
    }

    /** The path without trailing slashes: the root is "". */
    private static String trim(String path) {
        return path.replaceAll("/+$", "");
    }

    /** The job of the id argument, as a task element; at most nb-failures-to-show failures. */
    private void describeJob(Call c) throws Fault {
        State.Job job = job(c);
        String nb = c.arg("nb-failures-to-show");
        c.result.open("task", "id", String.valueOf(job.id)).add("service", null, "name", job.service)
                .add("state", job.state).add("total", job.total).add("processed", job.processed)
                .add("completed", job.completed).add("failed", job.failed)
                .add("can-abort", "executing".equals(job.state));
        if (job.activity != null) {
            c.result.add("activity", job.activity);
        }
        job.failures.stream().limit(nb == null ? Long.MAX_VALUE : Long.parseLong(nb)).forEach(f -> c.result.add("failure", f));
        c.result.close();
    }

    private void abortJob(Call c) throws Fault {
        State.Job job = job(c);
        job.abort = true;
        if ("executing".equals(job.state)) {
            job.state = "abort-pending";
        }
    }

    private State.Job job(Call c) throws Fault {
        State.Job job = state.jobs.get(Long.parseLong(c.need("id")));
        if (job == null) {
            throw new Fault(INVALID_ARGUMENTS, "no background job " + c.arg("id"));
        }
        return job;
    }

    /** Writes the asset's description as asset.query's get-meta gives it to the user. */
    private void describe(State.Asset a, Xml.Out out, State.User user) {
        open(a, out, user);
        if (a.meta() != null) {
            copy(a.meta(), out);
        }
        if (a.content() != null) {
            content(a, out);
        }
        out.close();
    }

    /**
     * Opens an asset's element with its id, version, whether it is a collection, namespace, name,
     * path, type, description and the user's access, as asset.get and get-meta begin it.
     */
    private void open(State.Asset a, Xml.Out out, State.User user) {
        boolean collection = state.members.containsKey(a.id());
        out.open("asset", "id", String.valueOf(a.id()), "version", String.valueOf(a.version()), "collection",
                collection ? "true" : null).add("namespace", a.namespace()).add("name", a.name()).add("path", path(a))
                .add("type", a.type());
        if (a.description() != null) {
            out.add("description", a.description());
        }
        access(out, user, ASSET_ACCESS, collection ? COLLECTION_ACCESS : new String[0]);
    }

    /** The asset's path: its namespace and name. */
    private static String path(State.Asset a) {
        return (a.namespace().endsWith("/") ? a.namespace() : a.namespace() + "/") + a.name();
    }

    /*
     * What a user may do with an asset, a collection asset or a namespace: each access flag, then
     * the service that does it; the user has the flag when its data grants that service.
     */
    private static final String[] ASSET_ACCESS = { "access", "asset.get", "modify", "asset.set", "destroy", "asset.destroy",
        "access-content", "asset.content.get", "modify-content", "asset.set" };
    private static final String[] COLLECTION_ACCESS = { "add-member", "asset.collection.add", "remove-member",
        "asset.collection.remove" };
    private static final String[] NAMESPACE_ACCESS = { "administer", "asset.namespace.acl.set", "rename",
        "asset.namespace.rename", "modify", "asset.namespace.update", "create", "asset.namespace.create", "access",
        "asset.namespace.describe", "destroy", "asset.namespace.destroy", "create-assets", "asset.create", "access-assets",
        "asset.get", "modify-assets", "asset.set", "destroy-assets", "asset.destroy", "access-asset-content",
        "asset.content.get", "modify-asset-content", "asset.set" };

    /** An access element with the flags (flag, service, ...) of the user. */
    private void access(Xml.Out out, State.User user, String[]... flags) {
        out.open("access");
        for (String[] set : flags) {
            for (int i = 0; i < set.length; i += 2) {
                out.add(set[i], state.permitted(user, "service", set[i + 1]));
            }
        }
        out.close();
    }

    /**
     * The content of an asset: its id (the version at which it was set), type, size and checksum
     * (CRC-32). Its store is "db" and its state "online": the stand-in has that one store, in
     * memory, and it is always online.
     */
    private static void content(State.Asset a, Xml.Out out) {
        java.util.zip.CRC32 csum = new java.util.zip.CRC32();
        csum.update(a.content().body());
        out.open("content", "id", String.valueOf(a.contentVersion())).add("type", a.content().type())
                .add("size", a.content().body().length).add("csum", Long.toHexString(csum.getValue()))
                .add("store", "db").add("state", "online").close();
    }

    /** The text at the xpath in the asset's description to the user, or "" when it has none. */
    private String valueOf(State.Asset a, String xpath, State.User user) throws Fault {
        Xml.Out out = new Xml.Out();
        describe(a, out, user);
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

    /** Opens a named task (the stand-in keeps no progress of it: nothing the client calls reads it). */
    private void beginTask(Call c) throws Fault {
        c.need("name");
        long id = state.namedTaskCount.incrementAndGet();
        state.namedTasks.add(id);
        c.result.add("task", id);
    }

    /** Takes the work done on a running task, and ends it when asked. */
    private void taskDone(Call c, boolean end) throws Fault {
        long id = Long.parseLong(c.need("id"));
        if (!(end ? state.namedTasks.remove(id) : state.namedTasks.contains(id))) {
            throw new Fault(INVALID_ARGUMENTS, "no running named task " + c.arg("id"));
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
        open(a, c.result, c.session.user());
        if ("true".equals(c.arg("lock"))) {
            State.Lock l = state.locks.get(a.id());
            if (l != null && l.expires() > System.currentTimeMillis() && held(c, a.id()) == null) {
                throw new Fault("locked", "asset " + a.id() + " is locked by another session");
            }
            Element lock = Xml.child(c.args, "lock");
            String timeout = Xml.attr(lock, "timeout");
            lock(c, a.id(), timeout);
            c.result.add("lock", null, "type", Xml.attr(lock, "type"), "timeout", timeout);
        }
        if (a.meta() != null) {
            copy(meta(c, a), c.result);
        }
        if (a.content() != null) {
            content(a, c.result);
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
            exists = state.assets.values().stream().anyMatch(a -> path(a).equals(id.substring(5)));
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

    /**
     * A namespace, with the caller's access to it; its quota has the seeded allocation and, as used,
     * the size of the contents in and below it.
     */
    private void describeNamespace(Call c) throws Fault {
        String path = trim(c.need("namespace"));
        path = path.isEmpty() ? "/" : path;
        String below = path.equals("/") ? "/" : path + "/";
        String p = path;
        List<State.Asset> in = state.assets.values().stream()
                .filter(a -> trim(a.namespace()).equals(p) || a.namespace().startsWith(below)).toList();
        State.Namespace ns = state.namespaces.get(path);
        if (ns == null && !path.equals("/")) {
            throw new Fault("arc.mf.modules.asset.Namespace$ExNotFound", "no namespace " + path);
        }
        c.result.open("namespace", "id", String.valueOf(ns == null ? 0 : ns.id())).add("path", path)
                .add("name", path.substring(path.lastIndexOf('/') + 1));
        access(c.result, c.session.user(), NAMESPACE_ACCESS);
        if (ns != null) {
            c.result.add("description", ns.description());
            synchronized (DATE) {
                c.result.add("ctime", DATE.format(new java.util.Date(ns.ctime())), "millisec", String.valueOf(ns.ctime()));
            }
            if (ns.creator() != null) {
                String[] du = ns.creator().split(":", 2);
                State.User u = state.domains.getOrDefault(du[0], Map.of()).get(du[1]);
                c.result.open("creator", "id", u == null ? null : String.valueOf(u.id())).add("domain", du[0])
                        .add("user", du[1]);
                String fullName = u == null ? null : Xml.attr(state.grants.get(u.id()), "full-name");
                if (fullName != null) {
                    c.result.add("name", fullName);
                }
                c.result.close();
            }
            if (ns.quota() != null) {
                long used = in.stream().mapToLong(a -> a.content() == null ? 0 : a.content().body().length).sum();
                c.result.open("quota").add("allocation", Xml.text(ns.quota(), "allocation")).add("used", used);
                if (Xml.text(ns.quota(), "on-overflow") != null) {
                    c.result.add("on-overflow", Xml.text(ns.quota(), "on-overflow"));
                }
                c.result.close();
            }
            if (ns.assetMeta() != null) {
                copy(ns.assetMeta(), c.result);
            }
            if (state.namespaceModels.get(path) != null) {
                c.result.add("model", state.namespaceModels.get(path));
            }
        }
        c.result.close();
    }

    /**
     * The seeded model of the name argument; each document (metadata element) of its entities that
     * gives no definition gets, as its definition, that of the document type it names.
     */
    private void describeModel(Call c) throws Fault {
        Element seeded = state.models.get(c.need("name"));
        if (seeded == null) {
            throw new Fault(INVALID_ARGUMENTS, "no model " + c.arg("name"));
        }
        Element model = (Element) seeded.cloneNode(true);
        for (Element entity : Xml.children(model, "entity")) {
            for (Element meta : Xml.children(entity, "metadata")) {
                Element type = state.docTypes.get(meta.getAttribute("type"));
                if (Xml.child(meta, "definition") == null && type != null) {
                    meta.appendChild(Xml.child(type, "definition").cloneNode(true));
                }
            }
        }
        copy(model, c.result);
    }

    private State.User user(Call c) throws Fault {
        return state.domains.getOrDefault(c.need("domain"), Map.of()).get(c.need("user"));
    }

    /** The user's name and e-mail are the full-name and email of its seed element. */
    private void describeUser(Call c) throws Fault {
        State.User u = user(c);
        if (u == null) {
            throw new Fault(INVALID_ARGUMENTS, "no user " + c.arg("domain") + ":" + c.arg("user"));
        }
        Element seed = state.grants.get(u.id());
        c.result.open("user", "id", String.valueOf(u.id()), "domain", u.domain(), "user", u.name())
                .add("name", Xml.attr(seed, "full-name")).add("e-mail", Xml.attr(seed, "email")).close();
    }

    /** An unknown type is an error when it must exist; otherwise the reply has no type. */
    private void describeDocType(Call c) throws Fault {
        String name = c.need("type");
        Element type = state.docTypes.get(name);
        if (type != null) {
            c.result.open("type", "name", name);
            for (Element child : Xml.children(type, null)) {
                copy(child, c.result);
            }
            c.result.close();
        } else if (!"false".equals(Xml.attr(Xml.child(c.args, "type"), "must-exist"))) {
            throw new Fault(INVALID_ARGUMENTS, "no document type " + name);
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

    /** The root, or a namespace of the state. */
    private boolean namespaceExists(String path) {
        String p = trim(path);
        return p.isEmpty() || state.namespaces.containsKey(p);
    }

    /** Creates the namespace, with its description; refused when it exists or its parent does not. */
    private void createNamespace(Call c) throws Fault {
        String path = trim(c.need("namespace"));
        if (path.isEmpty() || path.endsWith("/") || namespaceExists(path)) {
            throw new Fault(INVALID_ARGUMENTS, "namespace " + path + " already exists");
        }
        if (!namespaceExists(path.substring(0, path.lastIndexOf('/')))) {
            throw new Fault(INVALID_ARGUMENTS, "no parent namespace for " + path);
        }
        state.namespaces.put(path, new State.Namespace(state.nextNamespaceId(), path, c.arg("description"), c.session.user().actorName(),
                System.currentTimeMillis(), null, null));
    }

    /** Gives the namespace the new name within its parent, with what is in and below it; refused when that name exists. */
    private void renameNamespace(Call c) throws Fault {
        String from = trim(c.need("namespace"));
        String name = c.need("name");
        if (from.isEmpty() || !namespaceExists(from)) {
            throw new Fault(INVALID_ARGUMENTS, "no namespace " + from);
        }
        String to = from.substring(0, from.lastIndexOf('/') + 1) + name;
        if (name.isEmpty() || name.contains("/") || namespaceExists(to)) {
            throw new Fault(INVALID_ARGUMENTS, "namespace " + to + " already exists");
        }
        relocate(from, to);
    }

    /** Destroys the namespace, with the namespaces and assets in and below it. */
    private void destroyNamespace(Call c) throws Fault {
        String path = trim(c.need("namespace"));
        if (path.isEmpty() || !namespaceExists(path)) {
            throw new Fault(INVALID_ARGUMENTS, "no namespace " + path);
        }
        state.namespaces.keySet().removeIf(p -> inOrBelow(p, path));
        state.assets.values().removeIf(a -> inOrBelow(trim(a.namespace()), path));
    }

    /**
     * Lists the namespaces directly in the namespace, sorted, then its collection assets; or the
     * collections among the members of the collection asset of the id argument. Each is a leaf when
     * it holds none of these.
     */
    private void listCollections(Call c) throws Fault {
        if (c.arg("id") != null) {
            java.util.Set<Long> in = state.members.get(Long.parseLong(c.arg("id")));
            if (in == null) {
                throw new Fault(INVALID_ARGUMENTS, "no collection asset " + c.arg("id"));
            }
            c.result.open("collection", "id", c.arg("id"));
            for (long m : new java.util.TreeSet<>(in)) {
                if (state.members.containsKey(m) && state.assets.containsKey(m)) {
                    addCollection(state.assets.get(m), c.result);
                }
            }
            c.result.close();
            return;
        }
        String path = trim(c.need("namespace"));
        if (!namespaceExists(path)) {
            throw new Fault(INVALID_ARGUMENTS, "no namespace " + path);
        }
        c.result.open("collection", "path", path.isEmpty() ? "/" : path);
        for (String name : namespaceNames(path)) {
            State.Namespace ns = state.namespaces.get(path + "/" + name);
            c.result.add("collection", null, "type", "namespace", "name", name, "id", String.valueOf(ns.id()),
                    "leaf", String.valueOf(namespaceNames(path + "/" + name).isEmpty() && collectionsIn(path + "/" + name).isEmpty()));
        }
        collectionsIn(path).forEach(a -> addCollection(a, c.result));
        c.result.close();
    }

    /** The collection assets directly in a (trimmed) namespace path. */
    private List<State.Asset> collectionsIn(String path) {
        return state.assets.values().stream().filter(a -> trim(a.namespace()).equals(path) && state.members.containsKey(a.id()))
                .sorted(Comparator.comparingLong(State.Asset::id)).toList();
    }

    /** A collection asset as asset.collection.list lists it; a leaf when none of its members is a collection. */
    private void addCollection(State.Asset a, Xml.Out out) {
        out.add("collection", null, "type", "asset", "name", a.name(), "id", String.valueOf(a.id()),
                "leaf", String.valueOf(state.members.get(a.id()).stream().noneMatch(state.members::containsKey)),
                "unique-name-index", String.valueOf(state.uniqueNameIndex.contains(a.id())));
    }

    /** The names of the namespaces directly in a (trimmed) namespace path, in order. */
    private java.util.TreeSet<String> namespaceNames(String path) {
        java.util.TreeSet<String> names = new java.util.TreeSet<>();
        state.namespaces.keySet().stream()
                .filter(p -> p.startsWith(path + "/"))
                .forEach(p -> names.add(p.substring(path.length() + 1).split("/")[0]));
        return names;
    }

    private void listNamespaces(Call c) throws Fault {
        String path = trim(c.need("namespace"));
        if (!namespaceExists(path)) {
            throw new Fault(INVALID_ARGUMENTS, "no namespace " + path);
        }
        c.result.open("namespace", "path", path.isEmpty() ? "/" : path);
        namespaceNames(path).forEach(n -> c.result.add("namespace", n));
        c.result.close();
    }

    /*
     * Shareables (asset.shareable.*): upload and download shares kept in State.shares, their
     * passwords, the licences they list and the supplemental files of download shares. The link of a
     * share is built from the stand-in's own address and the share's token.
     */

    /** The stand-in's own address (http://127.0.0.1:port), set by StandIn once it listens. */
    volatile String address = "http://127.0.0.1";

    private void createShare(Call c, String type) throws Fault {
        if (c.arg("namespace") == null && c.arg("collection") == null && Xml.child(c.args, "assets") == null) {
            throw new Fault(INVALID_ARGUMENTS, "a shareable needs a namespace, a collection or assets");
        }
        for (Element l : Xml.children(c.args, "licence")) {
            if (!state.licences.containsKey(l.getTextContent().trim())) {
                throw new Fault(INVALID_ARGUMENTS, "no licence " + l.getTextContent().trim());
            }
        }
        // The server keeps a max-size (sent as "250MB") in bytes.
        Element max = Xml.child(c.args, "max-size");
        if (max != null) {
            max.setTextContent(String.valueOf(bytes(max.getTextContent().trim())));
        }
        State.Share s = new State.Share(state.shareCount.incrementAndGet(), type, state.newId(), c.args);
        s.password = c.arg("password");
        state.shares.put(s.id, s);
        c.result.open("shareable", "id", String.valueOf(s.id), "type", type).add("name", c.arg("name")).close();
    }

    private static final java.util.regex.Pattern DATA_SIZE = java.util.regex.Pattern.compile(
            "\\s*([0-9]+(?:\\.[0-9]+)?)\\s*(?:([KMGTPE])(i?)B|B|bytes)?\\s*", java.util.regex.Pattern.CASE_INSENSITIVE);

    /**
     * The bytes of a data size: a number with KB, MB, GB, TB, PB or EB (powers of 1000), KiB ...
     * EiB (powers of 1024), or B, bytes or nothing. The program's data-size type (DataSizeType,
     * through ByteQuantity) reads it the same; the stand-in's own build does not reach those.
     */
    static long bytes(String size) throws Fault {
        java.util.regex.Matcher m = DATA_SIZE.matcher(size);
        if (!m.matches()) {
            throw new Fault(INVALID_ARGUMENTS, "not a data size: " + size);
        }
        int power = m.group(2) == null ? 0 : "KMGTPE".indexOf(m.group(2).toUpperCase()) + 1;
        java.math.BigDecimal base = java.math.BigDecimal.valueOf(m.group(3) == null || m.group(3).isEmpty() ? 1000 : 1024);
        return new java.math.BigDecimal(m.group(1)).multiply(base.pow(power)).setScale(0, java.math.RoundingMode.HALF_UP)
                .longValueExact();
    }

    private State.Share share(Call c) throws Fault {
        State.Share s = state.shares.get(Long.parseLong(c.need("id")));
        if (s == null) {
            throw new Fault(INVALID_ARGUMENTS, "no shareable " + c.arg("id"));
        }
        return s;
    }

    private static final java.text.SimpleDateFormat DATE = new java.text.SimpleDateFormat("dd-MMM-yyyy HH:mm:ss",
            java.util.Locale.ENGLISH);

    /** The shareable as created, with its token and link, state, password flag and supplemental files. */
    private void describeShare(Call c) throws Fault {
        State.Share s = share(c);
        c.result.open("shareable", "id", String.valueOf(s.id), "type", s.type);
        c.result.add("token", s.token).add("url", address + "/shareable/" + s.token);
        for (String name : List.of("namespace", "collection", "name", "description", "valid-from", "valid-to",
                "max-size", "target-dir-name")) {
            if (Xml.text(s.args, name) != null) {
                c.result.add(name, Xml.text(s.args, name));
            }
        }
        c.result.add("enabled", s.enabled);
        synchronized (DATE) {
            c.result.add("created", DATE.format(new java.util.Date(s.created)));
        }
        c.result.add("has-password", s.password != null && !s.password.isEmpty());
        if (s.type.equals("upload")) {
            c.result.add("parent", null, "create", String.valueOf("true".equals(Xml.text(s.args, "create-parent"))));
        }
        List<Element> licences = Xml.children(s.args, "licence");
        if (!licences.isEmpty()) {
            c.result.open("licences");
            for (Element l : licences) {
                String id = l.getTextContent().trim();
                c.result.add("licence", Xml.attr(state.licences.get(id), "name"), "id", id);
            }
            c.result.close();
        }
        for (Element i : Xml.children(s.args, "invitation")) {
            copy(i, c.result);
        }
        if (!s.fileNames.isEmpty()) {
            c.result.open("supplemental-files");
            for (Map.Entry<Long, String> f : s.fileNames.entrySet()) {
                byte[] body = s.files.getOrDefault(f.getKey(), new byte[0]);
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(body);
                c.result.open("file", "oid", String.valueOf(f.getKey())).add("name", f.getValue())
                        .add("size", body.length).add("csum", crc.getValue(), "base", "10").close();
            }
            c.result.close();
        }
        c.result.close();
    }

    /** One shareable element per share: its id as the value, its type and name as attributes. */
    private void listShares(Call c) {
        state.shares.values().stream().sorted(Comparator.comparingLong(s -> s.id))
                .forEach(s -> c.result.add("shareable", s.id, "type", s.type, "name", Xml.text(s.args, "name")));
    }

    /** The licences by id and name; the stand-in's have no period of validity, so valid-only keeps them all. */
    private void listLicences(Call c) {
        for (Element l : state.licences.values()) {
            c.result.add("licence", l.getAttribute("name"), "id", l.getAttribute("id"));
        }
    }

    /** A licence's name and terms, as a license element (the client reads that spelling). */
    private void describeLicence(Call c) throws Fault {
        Element l = state.licences.get(c.need("id"));
        if (l == null) {
            throw new Fault(INVALID_ARGUMENTS, "no licence " + c.arg("id"));
        }
        c.result.open("license", "id", l.getAttribute("id")).add("name", l.getAttribute("name"))
                .add("terms", l.getTextContent().trim()).close();
    }

    /** Adds a supplemental file, its content the input, to a download share; answers its oid. */
    private void addShareFile(Call c) throws Fault {
        State.Share s = share(c);
        if (!s.type.equals("download")) {
            throw new Fault(INVALID_ARGUMENTS, "shareable " + s.id + " is no download share");
        }
        long oid = state.fileCount.incrementAndGet();
        s.fileNames.put(oid, c.need("name"));
        s.files.put(oid, c.inputs.isEmpty() ? new byte[0] : c.inputs.get(0).body());
        c.result.add("oid", oid);
    }

    private long shareFile(Call c, State.Share s) throws Fault {
        long oid = Long.parseLong(c.need("oid"));
        if (!s.fileNames.containsKey(oid)) {
            throw new Fault(INVALID_ARGUMENTS, "no supplemental file " + oid + " in shareable " + s.id);
        }
        return oid;
    }

    private void setShareFile(Call c) throws Fault {
        State.Share s = share(c);
        s.files.put(shareFile(c, s), c.inputs.isEmpty() ? new byte[0] : c.inputs.get(0).body());
    }

    private void getShareFile(Call c) throws Fault {
        State.Share s = share(c);
        byte[] body = s.files.get(shareFile(c, s));
        c.result.add("size", body.length);
        if (c.maxOutputs > 0) {
            c.outputs.add(new Part("text/plain", body));
        }
    }

    private void removeShareFile(Call c) throws Fault {
        State.Share s = share(c);
        long oid = shareFile(c, s);
        s.fileNames.remove(oid);
        s.files.remove(oid);
    }

    /** Destroys the assets of the id arguments; none goes when one of them is missing. */
    private void destroyAssets(Call c) throws Fault {
        List<Long> ids = new ArrayList<>();
        for (Element id : Xml.children(c.args, "id")) {
            ids.add(withContent(id.getTextContent().trim()).id());
        }
        ids.forEach(state.assets::remove);
    }

    /** The sinks by name. */
    private void listSinks(Call c) {
        state.sinks.keySet().forEach(n -> c.result.add("sink", n));
    }

    private Element sink(String name) throws Fault {
        Element k = state.sinks.get(name);
        if (k == null) {
            throw new Fault(INVALID_ARGUMENTS, "no sink " + name);
        }
        return k;
    }

    /** A sink: its name, and its destination's type. */
    private void describeSink(Call c) throws Fault {
        Element k = sink(c.need("name"));
        c.result.open("sink", "name", k.getAttribute("name")).open("destination").add("type", k.getAttribute("type"))
                .close().close();
    }

    /** The stand-in has one sink type, file-system: it takes no arguments. */
    private void describeSinkType(Call c) throws Fault {
        String type = c.need("name");
        if (state.sinks.values().stream().noneMatch(k -> type.equals(k.getAttribute("type")))) {
            throw new Fault(INVALID_ARGUMENTS, "no sink type " + type);
        }
        c.result.open("sink", "type", type).add("description", "Writes the contents into a folder").close();
    }

    /**
     * Writes the content of each asset that the where clause selects, under the asset's name, into
     * the sink folder (the system property standin.sink.dir); an asset without content sends
     * nothing.
     */
    private void sendToSink(Call c) throws Fault {
        sink(c.need("sink"));
        String dir = System.getProperty("standin.sink.dir");
        if (dir == null) {
            throw new Fault(INVALID_ARGUMENTS, "the stand-in was started without a sink folder");
        }
        Predicate<State.Asset> where = Where.parse(c.need("where"), state);
        try {
            java.nio.file.Files.createDirectories(java.nio.file.Path.of(dir));
            for (State.Asset a : state.assets.values().stream().filter(where).toList()) {
                if (a.content() != null) {
                    java.nio.file.Files.write(java.nio.file.Path.of(dir, a.name()), a.content().body());
                }
            }
        } catch (java.io.IOException e) {
            throw new Fault(INVALID_ARGUMENTS, "cannot write to the sink folder: " + e.getMessage());
        }
    }

    /**
     * Merges the XML template that is the content of the asset of the id argument with the
     * definitions it names: each xelement gets, as its definition, the element or attribute that
     * its xpath (document type/element.../@attribute) names in that document type's definition.
     */
    private void mergeTemplate(Call c) throws Fault {
        State.Asset a = withContent(c.need("id"));
        Element template;
        try {
            template = Xml.parse(a.content().body());
        } catch (Exception e) {
            throw new Fault(INVALID_ARGUMENTS, "asset " + a.id() + " holds no XML template");
        }
        org.w3c.dom.NodeList xelements = template.getElementsByTagName("xelement");
        for (int n = 0; n < xelements.getLength(); n++) {
            Element x = (Element) xelements.item(n);
            String[] steps = x.getAttribute("xpath").split("/");
            Element type = state.docTypes.get(steps[0]);
            Element def = type == null || steps.length < 2 ? null : Xml.child(type, "definition");
            for (int i = 1; def != null && i < steps.length; i++) {
                boolean attribute = steps[i].startsWith("@");
                String name = attribute ? steps[i].substring(1) : steps[i];
                def = Xml.children(def, attribute ? "attribute" : "element").stream()
                        .filter(e -> name.equals(e.getAttribute("name"))).findFirst().orElse(null);
            }
            if (def != null) {
                Element d = template.getOwnerDocument().createElement("definition");
                d.appendChild(template.getOwnerDocument().importNode(def, true));
                x.appendChild(d);
            }
        }
        copy(template, c.result);
    }

    /**
     * The words that start with the text (in lower case), in order, from the text of the type
     * arguments' kinds (all text without one; see Where.words) of the assets of the where clause,
     * or of all: each with the number of assets that hold it as @matches. idx and size page them;
     * count adds their total.
     */
    private void suggest(Call c) throws Fault {
        String text = c.need("text").toLowerCase();
        List<String> kinds = Xml.children(c.args, "type").stream().map(e -> e.getTextContent().trim()).toList();
        Predicate<State.Asset> where = c.arg("where") == null ? a -> true : Where.parse(c.arg("where"), state);
        java.util.TreeMap<String, Integer> found = new java.util.TreeMap<>();
        for (State.Asset a : state.assets.values().stream().filter(where).toList()) {
            java.util.Set<String> words = new java.util.HashSet<>();
            for (String kind : kinds.isEmpty() ? List.of("text") : kinds) {
                words.addAll(Where.words(a, kind));
            }
            words.stream().filter(w -> w.startsWith(text)).forEach(w -> found.merge(w, 1, Integer::sum));
        }
        long idx = c.arg("idx") == null ? 1 : Long.parseLong(c.arg("idx"));
        long size = c.arg("size") == null ? Long.MAX_VALUE : Long.parseLong(c.arg("size"));
        found.entrySet().stream().skip(idx - 1).limit(size)
                .forEach(e -> c.result.add("text", e.getKey(), "matches", String.valueOf(e.getValue())));
        if ("true".equals(c.arg("count"))) {
            c.result.add("total", found.size());
        }
    }
}
