/*
 * Stand-in server (stubs/): the in-memory state that replaces the remote asset-management server's
 * store, seeded from stubs/data.xml: the server's version, its domains with their users,
 * passwords and permissions, the sessions opened by system.logon, namespaces, assets and
 * collections, document types, models, shareables, licences, sinks and background jobs.
 */
package standin;

import org.w3c.dom.Element;

import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;


final class State {

    record User(long id, String domain, String name, String password, boolean mfa) {
        String actorName() {
            return domain + ":" + name;
        }
    }

    record Session(long id, String sid, User user) {
    }

    /** An authentication provider of a domain, as authentication.domain.provider.list lists it. */
    record Provider(String id, String shortName, String label) {
    }

    final String version;
    /** Domain name, then user name. */
    final Map<String, Map<String, User>> domains = new LinkedHashMap<>();
    /** Domain name, then that domain's authentication providers. */
    final Map<String, List<Provider>> providers = new LinkedHashMap<>();
    /** Open sessions by session id. */
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** A second-factor challenge: the user it was put to, when (ms) and for how long (ms) it waits for the device. */
    record Challenge(User user, long started, long lifetime) {
        long remaining() {
            return Math.max(0, started + lifetime - System.currentTimeMillis());
        }
    }

    /** Second-factor challenges by id, waiting for the logon that names them. */
    final Map<String, Challenge> challenges = new ConcurrentHashMap<>();

    /**
     * An asset: its version (1 when created, one more with each change), its place, its type, the
     * description, metadata and content it was created with (each may be null), and the version at
     * which its content was set.
     */
    record Asset(long id, int version, String namespace, String name, String type, String description, Element meta,
            StandIn.Part content, int contentVersion) {
        /** The same asset in another namespace: a change, so its version grows. */
        Asset in(String namespace) {
            return new Asset(id, version + 1, namespace, name, type, description, meta, content, contentVersion);
        }
    }

    /** The data element of each user, by user id: the roles and permissions it holds. */
    final Map<Long, Element> grants = new LinkedHashMap<>();

    /** A session's lock on an asset, held until it expires (ms) unless renewed. */
    record Lock(String sid, long expires) {
    }

    /** Locks by asset id, as asset.get with lock grants them. */
    final Map<Long, Lock> locks = new ConcurrentHashMap<>();

    /** Assets by id, as asset.create keeps them (and the data seeds them). */
    final Map<Long, Asset> assets = new ConcurrentHashMap<>();
    private final AtomicLong assetCount = new AtomicLong();

    /** The XSLT stylesheet of each metadata transform profile (provider XSLT), by name. */
    final Map<String, String> transformProfiles = new LinkedHashMap<>();

    /** The ids of the named server tasks that server.task.named.begin opened and end has not ended. */
    final java.util.Set<Long> namedTasks = ConcurrentHashMap.newKeySet();
    final AtomicLong namedTaskCount = new AtomicLong();

    /** A background job, as asset.query's pipe action starts it: the service it runs on each asset. */
    static final class Job {
        final long id;
        final String service;
        final long total;
        volatile long processed;
        volatile long completed;
        volatile long failed;
        volatile String activity;
        volatile String state = "executing";
        volatile boolean abort;
        final List<String> failures = new CopyOnWriteArrayList<>();

        Job(long id, String service, long total) {
            this.id = id;
            this.service = service;
            this.total = total;
        }
    }

    /** The members of each static collection, by the collection asset's id, as asset.collection.add adds them. */
    final Map<Long, java.util.Set<Long>> members = new ConcurrentHashMap<>();

    /** The collection assets created with a unique name index (collection/@unique-name-index of asset.create). */
    final java.util.Set<Long> uniqueNameIndex = ConcurrentHashMap.newKeySet();

    /** Background jobs by id. */
    final Map<Long, Job> jobs = new ConcurrentHashMap<>();
    final AtomicLong jobCount = new AtomicLong();

    /**
     * A namespace, seeded from a namespace element: its description, creator, quota and asset-meta
     * (the documents its assets carry) as the elements given; the time is when the stand-in
     * started. Asset elements and asset.create make the namespaces of their assets that are missing.
     */
    record Namespace(long id, String path, String description, String creator, long ctime, Element quota,
            Element assetMeta) {
    }

    final Map<String, Namespace> namespaces = new ConcurrentHashMap<>();

    /** Metadata document types by qualified name, seeded from doc-type elements (description, definition). */
    final Map<String, Element> docTypes = new ConcurrentHashMap<>();

    /** Asset models by name, seeded from model elements (label, entities and the documents they carry). */
    final Map<String, Element> models = new ConcurrentHashMap<>();

    /** The model of each seeded namespace that names one (its model element), by path. */
    final Map<String, String> namespaceModels = new ConcurrentHashMap<>();

    /**
     * A shareable, as asset.shareable.upload.create or download.create makes it: the request's
     * arguments (name, namespace, dates, invitations, licences ...) as they came, and what the
     * server keeps of its own. Supplemental files (download shares) hold their name and content.
     */
    static final class Share {
        final long id;
        final String type;
        final String token;
        final Element args;
        final long created = System.currentTimeMillis();
        volatile boolean enabled = true;
        volatile String password;
        final Map<Long, String> fileNames = new ConcurrentHashMap<>();
        final Map<Long, byte[]> files = new ConcurrentHashMap<>();

        Share(long id, String type, String token, Element args) {
            this.id = id;
            this.type = type;
            this.token = token;
            this.args = args;
        }
    }

    /** Shareables by id. */
    final Map<Long, Share> shares = new ConcurrentHashMap<>();
    final AtomicLong shareCount = new AtomicLong();
    final AtomicLong fileCount = new AtomicLong();

    /** The terms-of-use documents that shareables may ask to accept, by id, seeded from licence elements. */
    final Map<String, Element> licences = new LinkedHashMap<>();

    /**
     * Sinks by name, seeded from sink elements (name, type); the stand-in's sink writes the contents
     * sent to it into the folder named by the system property standin.sink.dir (the fourth argument
     * of StandIn.main).
     */
    final Map<String, Element> sinks = new LinkedHashMap<>();

    /** Application properties by application, then name, seeded from property elements. */
    final Map<String, Map<String, String>> properties = new ConcurrentHashMap<>();

    private final AtomicLong sessionCount = new AtomicLong();
    private final SecureRandom random = new SecureRandom();

    private State(Element root) {
        version = root.getAttribute("version");
        long userId = 0;
        for (Element d : Xml.children(root, "domain")) {
            Map<String, User> users = new LinkedHashMap<>();
            for (Element u : Xml.children(d, "user")) {
                users.put(u.getAttribute("name"), new User(++userId, d.getAttribute("name"), u.getAttribute("name"),
                        u.getAttribute("password"), Boolean.parseBoolean(u.getAttribute("mfa"))));
                grants.put(userId, u);
            }
            domains.put(d.getAttribute("name"), users);
            List<Provider> list = new ArrayList<>();
            for (Element p : Xml.children(d, "provider")) {
                list.add(new Provider(p.getAttribute("id"), Xml.attr(p, "shortname"), Xml.attr(p, "label")));
            }
            providers.put(d.getAttribute("name"), list);
            // A provider's users sign in as <provider short name>:<user>, as the sign-in screen sends them.
            for (Element p : Xml.children(d, "provider")) {
                for (Element u : Xml.children(p, "user")) {
                    String name = Xml.attr(p, "shortname") + ":" + u.getAttribute("name");
                    users.put(name, new User(++userId, d.getAttribute("name"), name, u.getAttribute("password"),
                            Boolean.parseBoolean(u.getAttribute("mfa"))));
                    grants.put(userId, u);
                }
            }
        }
        for (Element p : Xml.children(root, "transform-profile")) {
            transformProfiles.put(p.getAttribute("name"), p.getTextContent().trim());
        }
        long now = System.currentTimeMillis();
        for (Element n : Xml.children(root, "namespace")) {
            String path = n.getAttribute("path");
            namespaces.put(path, new Namespace(namespaces.size() + 1, path, Xml.text(n, "description"), Xml.attr(n, "creator"),
                    now, Xml.child(n, "quota"), Xml.child(n, "asset-meta")));
            if (Xml.text(n, "model") != null) {
                namespaceModels.put(path, Xml.text(n, "model"));
            }
        }
        for (Element a : Xml.children(root, "asset")) {
            // count="n" seeds n plain assets whose names are the name with %d as 1 to n.
            if (a.hasAttribute("count")) {
                for (int i = 1; i <= Integer.parseInt(a.getAttribute("count")); i++) {
                    createAsset(a.getAttribute("namespace"), String.format(a.getAttribute("name"), i), Xml.attr(a, "type"), null, null,
                            null, null);
                }
                continue;
            }
            State.Asset created = createAsset(a.getAttribute("namespace"), a.getAttribute("name"), Xml.attr(a, "type"),
                    Xml.text(a, "description"), Xml.child(a, "meta"), content(Xml.child(a, "content")), null);
            // A collection asset lists the ids of its members.
            if (Xml.child(a, "members") != null) {
                java.util.Set<Long> ids = ConcurrentHashMap.newKeySet();
                Xml.children(Xml.child(a, "members"), "id").forEach(i -> ids.add(Long.parseLong(i.getTextContent().trim())));
                members.put(created.id(), ids);
            }
        }
        for (Element p : Xml.children(root, "property")) {
            properties.computeIfAbsent(p.getAttribute("app"), k -> new ConcurrentHashMap<>()).put(p.getAttribute("name"),
                    p.getTextContent().trim());
        }
        for (Element t : Xml.children(root, "doc-type")) {
            docTypes.put(t.getAttribute("name"), t);
        }
        for (Element m : Xml.children(root, "model")) {
            models.put(m.getAttribute("name"), m);
        }
        for (Element l : Xml.children(root, "licence")) {
            licences.put(l.getAttribute("id"), l);
        }
        for (Element k : Xml.children(root, "sink")) {
            sinks.put(k.getAttribute("name"), k);
        }
    }

    /**
     * A seeded asset's content: the element that its content element holds, as XML of the content's
     * type, or else its text.
     */
    private static StandIn.Part content(Element content) {
        Element body = content == null ? null : Xml.child(content, null);
        if (body == null) {
            return content == null ? null : new StandIn.Part(content.getAttribute("type"),
                    content.getTextContent().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try {
            java.io.StringWriter out = new java.io.StringWriter();
            javax.xml.transform.TransformerFactory.newInstance().newTransformer()
                    .transform(new javax.xml.transform.dom.DOMSource(body), new javax.xml.transform.stream.StreamResult(out));
            return new StandIn.Part(content.getAttribute("type"), out.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (javax.xml.transform.TransformerException e) {
            throw new IllegalArgumentException("unreadable content of a seeded asset", e);
        }
    }

    static State load(Path data) throws Exception {
        return new State(Xml.parse(java.nio.file.Files.readAllBytes(data)));
    }

    /** The user with that domain, name (a provider's user as <provider short name>:<user>) and password, or null. */
    User authenticate(String domain, String name, String password) {
        User u = domains.getOrDefault(domain, Map.of()).get(name);
        return u != null && u.password().equals(password) ? u : null;
    }

    boolean anyMfa() {
        return domains.values().stream().flatMap(m -> m.values().stream()).anyMatch(User::mfa);
    }

    Session openSession(User user) {
        Session s = new Session(sessionCount.incrementAndGet(), newId(), user);
        sessions.put(s.sid(), s);
        return s;
    }

    /** Creates the asset, and the namespaces it is in that are missing, made by creator (an actor name, or null). */
    Asset createAsset(String namespace, String name, String type, String description, Element meta, StandIn.Part content,
            String creator) {
        String path = namespace.replaceAll("/+$", "");
        for (int i = path.indexOf('/', 1); !path.isEmpty(); i = path.indexOf('/', i + 1)) {
            String p = i < 0 ? path : path.substring(0, i);
            namespaces.computeIfAbsent(p, k -> new Namespace(nextNamespaceId(), k, null, creator, System.currentTimeMillis(),
                    null, null));
            if (i < 0) {
                break;
            }
        }
        Asset a = new Asset(assetCount.incrementAndGet(), 1, namespace, name, type, description, meta, content, 1);
        assets.put(a.id(), a);
        return a;
    }

    long nextNamespaceId() {
        return namespaces.values().stream().mapToLong(Namespace::id).max().orElse(0) + 1;
    }

    /**
     * Whether the user's data grants the resource: a perm element of its type and name (a name of *
     * is any), and no deny element of that type and name.
     */
    boolean permitted(User user, String type, String name) {
        Element data = grants.get(user.id());
        return Xml.children(data, "perm").stream().anyMatch(g -> type.equals(g.getAttribute("type"))
                && (g.getAttribute("name").equals("*") || name.equals(g.getAttribute("name"))))
                && Xml.children(data, "deny").stream().noneMatch(g -> type.equals(g.getAttribute("type"))
                        && name.equals(g.getAttribute("name")));
    }

    String newId() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }
}
