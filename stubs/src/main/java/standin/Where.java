/*
 * Stand-in server (stubs/): the where clauses of asset.query in the stand-in that replaces the
 * remote asset-management server. It understands the forms that the client writes:
 *   field='value' on namespace, name and type; namespace>='ns' (the namespace or one below it);
 *   id=N; id in {N,M}; name in {'a','b'}; asset has content; asset has link (the stand-in keeps no
 *   links: nothing the client sends makes one); not(...);
 *   asset in static collection N (a member of collection asset N); asset in collection or
 *   subcollection of N (a member of N, or of a collection that is one, and so on);
 *   asset has immediate parent collection (where) (a member of a collection that where selects);
 *   asset collection has unique name index (a collection asset created with one);
 *   text contains 'words' (and mtext, ctext, name ...: see words); name = ignore-case('n');
 *   xpath(path) compared with a value (see xpath);
 * joined by "and" and "or" ("and" binds tighter), in parentheses. A quote or backslash in a
 * value has a backslash before it.
 */
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

final class Where {

    private final List<String> tokens = new ArrayList<>();
    private State state;
    private int at;

    private Where(String where) throws Services.Fault {
        for (int i = 0; i < where.length();) {
            char ch = where.charAt(i);
            if (Character.isWhitespace(ch)) {
                i++;
            } else if (ch == '\'') {
                StringBuilder v = new StringBuilder("'");
                for (i++; i < where.length() && where.charAt(i) != '\''; i++) {
                    if (where.charAt(i) == '\\' && i + 1 < where.length()) {
                        i++;
                    }
                    v.append(where.charAt(i));
                }
                if (i >= where.length()) {
                    throw invalid(where);
                }
                tokens.add(v.toString());
                i++;
            } else if (ch == '>' && where.startsWith(">=", i)) {
                tokens.add(">=");
                i += 2;
            } else if (ch == '<' || ch == '>' || where.startsWith("!=", i)) {
                int n = where.startsWith("=", i + 1) ? 2 : 1;
                tokens.add(where.substring(i, i + n));
                i += n;
            } else if (where.startsWith("xpath(", i)) {
                int end = where.indexOf(')', i);
                if (end < 0) {
                    throw invalid(where);
                }
                tokens.add(where.substring(i, end + 1));
                i = end + 1;
            } else if ("(){}=,".indexOf(ch) >= 0) {
                tokens.add(String.valueOf(ch));
                i++;
            } else {
                int start = i;
                while (i < where.length() && (Character.isLetterOrDigit(where.charAt(i)) || where.charAt(i) == '-')) {
                    i++;
                }
                if (start == i) {
                    throw invalid(where);
                }
                tokens.add(where.substring(start, i));
            }
        }
    }

    /** The assets of the state that the clause selects. */
    static Predicate<State.Asset> parse(String where, State state) throws Services.Fault {
        Where w = new Where(where);
        w.state = state;
        Predicate<State.Asset> p = w.or();
        if (w.at != w.tokens.size()) {
            throw invalid(where);
        }
        return p;
    }

    private static Services.Fault invalid(String where) {
        return new Services.Fault(Services.INVALID_ARGUMENTS, "unsupported where clause: " + where);
    }

    private String peek() {
        return at < tokens.size() ? tokens.get(at) : "";
    }

    private String next() throws Services.Fault {
        if (at >= tokens.size()) {
            throw invalid(String.join(" ", tokens));
        }
        return tokens.get(at++);
    }

    private void expect(String token) throws Services.Fault {
        if (!next().equals(token)) {
            throw invalid(String.join(" ", tokens));
        }
    }

    private Predicate<State.Asset> or() throws Services.Fault {
        Predicate<State.Asset> p = and();
        while (peek().equals("or")) {
            next();
            p = p.or(and());
        }
        return p;
    }

    private Predicate<State.Asset> and() throws Services.Fault {
        Predicate<State.Asset> p = term();
        while (peek().equals("and")) {
            next();
            p = p.and(term());
        }
        return p;
    }

    private Predicate<State.Asset> term() throws Services.Fault {
        String t = next();
        if (t.equals("(")) {
            Predicate<State.Asset> p = or();
            expect(")");
            return p;
        }
        if (t.equals("not")) {
            expect("(");
            Predicate<State.Asset> p = or();
            expect(")");
            return p.negate();
        }
        if (t.equals("asset") && peek().equals("in")) {
            next();
            boolean direct = peek().equals("static");
            if (direct) {
                next();
            }
            expect("collection");
            if (!direct) {
                expect("or");
                expect("subcollection");
                expect("of");
            }
            long collection = Long.parseLong(next());
            Set<Long> in = direct ? state.members.getOrDefault(collection, Set.of()) : below(collection);
            return a -> in.contains(a.id());
        }
        if (t.equals("asset") && peek().equals("collection")) {
            for (String word : List.of("collection", "has", "unique", "name", "index")) {
                expect(word);
            }
            return a -> state.uniqueNameIndex.contains(a.id());
        }
        if (t.equals("asset")) {
            expect("has");
            String what = next();
            if (what.equals("immediate")) {
                expect("parent");
                expect("collection");
                expect("(");
                Predicate<State.Asset> parent = or();
                expect(")");
                return a -> state.members.entrySet().stream().anyMatch(m -> m.getValue().contains(a.id())
                        && state.assets.containsKey(m.getKey()) && parent.test(state.assets.get(m.getKey())));
            }
            if (what.equals("content")) {
                return a -> a.content() != null;
            }
            if (what.equals("link")) {
                return a -> false;
            }
            throw invalid(String.join(" ", tokens));
        }
        if (t.equals("id") && peek().equals("in")) {
            next();
            expect("{");
            Set<Long> ids = new HashSet<>();
            while (!peek().equals("}")) {
                ids.add(Long.parseLong(next()));
                if (peek().equals(",")) {
                    next();
                }
            }
            next();
            return a -> ids.contains(a.id());
        }
        if (t.equals("name") && peek().equals("in")) {
            next();
            expect("{");
            Set<String> names = new HashSet<>();
            while (!peek().equals("}")) {
                String v = next();
                if (!v.startsWith("'")) {
                    throw invalid(String.join(" ", tokens));
                }
                names.add(v.substring(1));
                if (peek().equals(",")) {
                    next();
                }
            }
            next();
            return a -> names.contains(a.name());
        }
        if (t.startsWith("xpath(")) {
            return xpath(t.substring(6, t.length() - 1).split(",")[0].trim());
        }
        if (t.equals("name") && tokens.subList(at, Math.min(at + 2, tokens.size())).equals(List.of("=", "ignore-case"))) {
            at += 2;
            expect("(");
            String v = next();
            expect(")");
            return a -> a.name().equalsIgnoreCase(v.substring(1));
        }
        if (TEXTS.contains(t) && peek().equals("contains")) {
            next();
            List<String> words = words(next().substring(1));
            return a -> words(a, t).containsAll(words);
        }
        String op = next();
        String v = next();
        if (t.equals("id") && op.equals("=")) {
            long id = Long.parseLong(v);
            return a -> a.id() == id;
        }
        if (!v.startsWith("'")) {
            throw invalid(String.join(" ", tokens));
        }
        String value = v.substring(1);
        if (t.equals("namespace") && op.equals(">=")) {
            String below = value.endsWith("/") ? value : value + "/";
            return a -> a.namespace().equals(value) || a.namespace().startsWith(below);
        }
        if (op.equals("=")) {
            switch (t) {
                case "namespace":
                    return a -> value.equals(a.namespace());
                case "name":
                    return a -> value.equals(a.name());
                case "type":
                    return a -> value.equals(a.type());
                default:
                    break;
            }
        }
        throw invalid(String.join(" ", tokens));
    }

    /** The members of the collection, and of each collection among them, and so on. */
    private Set<Long> below(long collection) {
        Set<Long> found = new HashSet<>();
        java.util.Deque<Long> open = new java.util.ArrayDeque<>(List.of(collection));
        while (!open.isEmpty()) {
            for (long m : state.members.getOrDefault(open.pop(), Set.of())) {
                if (found.add(m)) {
                    open.push(m);
                }
            }
        }
        return found;
    }

    /** The text kinds that "contains" searches: all text, the name, metadata, content and the rest. */
    static final List<String> TEXTS = List.of("text", "name", "mtext", "ctext", "atext", "dtext", "ntext");

    /**
     * xpath(path) op value, where the path runs from the asset's meta element (elements, then
     * perhaps @attribute): true when one value at the path compares so. Dates ('dd-MMM-yyyy[
     * HH:mm:ss]', 'today-Nday') compare as dates, numbers as numbers, other values as text; starts
     * with, ends with and contains ignore case; matches takes a regular expression; has value needs
     * a value.
     */
    private Predicate<State.Asset> xpath(String path) throws Services.Fault {
        String op = next();
        if (op.equals("starts") || op.equals("ends") || op.equals("has")) {
            op = op + " " + next();
        }
        if (op.equals("has value")) {
            return a -> !values(a, path).isEmpty();
        }
        String v = next();
        String value = v.startsWith("'") ? v.substring(1) : v;
        String how = op;
        Predicate<String> test = switch (how) {
            case "starts with" -> x -> x.toLowerCase().startsWith(value.toLowerCase());
            case "ends with" -> x -> x.toLowerCase().endsWith(value.toLowerCase());
            case "contains" -> x -> x.toLowerCase().contains(value.toLowerCase());
            case "matches" -> x -> x.matches(value);
            case "=", "!=", "<", "<=", ">", ">=" -> x -> {
                int c = compare(x, value);
                return switch (how) {
                    case "=" -> c == 0;
                    case "!=" -> c != 0;
                    case "<" -> c < 0;
                    case "<=" -> c <= 0;
                    case ">" -> c > 0;
                    default -> c >= 0;
                };
            };
            default -> throw invalid(String.join(" ", tokens));
        };
        return a -> values(a, path).stream().anyMatch(test);
    }

    private static int compare(String x, String y) {
        Long dx = date(x);
        Long dy = date(y);
        if (dx != null && dy != null) {
            return dx.compareTo(dy);
        }
        try {
            return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
        } catch (NumberFormatException e) {
            return x.compareTo(y);
        }
    }

    private static final java.util.regex.Pattern TODAY_MINUS = java.util.regex.Pattern.compile("today-(\\d+)day");

    /** The time of a date value in ms, or null when it is none. */
    private static Long date(String v) {
        java.util.regex.Matcher m = TODAY_MINUS.matcher(v);
        if (m.matches()) {
            return java.time.LocalDate.now().minusDays(Long.parseLong(m.group(1)))
                    .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
        for (String f : new String[] { "dd-MMM-yyyy HH:mm:ss", "dd-MMM-yyyy" }) {
            try {
                java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(f, java.util.Locale.ENGLISH);
                df.setLenient(false);
                java.text.ParsePosition at = new java.text.ParsePosition(0);
                java.util.Date d = df.parse(v, at);
                if (d != null && at.getIndex() == v.length()) {
                    return d.getTime();
                }
            } catch (IllegalArgumentException e) {
                // not this form
            }
        }
        return null;
    }

    /** The texts at the path in the asset's metadata. */
    static List<String> values(State.Asset a, String path) {
        List<org.w3c.dom.Element> at = new ArrayList<>();
        if (a.meta() != null) {
            at.add(a.meta());
        }
        List<String> found = new ArrayList<>();
        for (String step : path.split("/")) {
            if (step.startsWith("@")) {
                at.stream().filter(e -> e.hasAttribute(step.substring(1))).forEach(e -> found.add(e.getAttribute(step.substring(1))));
                return found;
            }
            List<org.w3c.dom.Element> next = new ArrayList<>();
            at.forEach(e -> next.addAll(Xml.children(e, step)));
            at = next;
        }
        at.forEach(e -> found.add(e.getTextContent().trim()));
        return found;
    }

    /** The words of a text, in lower case. */
    static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String w : text.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        return words;
    }

    /**
     * The words of the asset's text of a kind: its name, its metadata values (mtext), a text
     * content (ctext), all of them (text); the stand-in keeps no annotations, descriptions or notes.
     */
    static Set<String> words(State.Asset a, String kind) {
        Set<String> words = new HashSet<>();
        if (kind.equals("name") || kind.equals("text")) {
            words.addAll(words(a.name()));
        }
        if ((kind.equals("mtext") || kind.equals("text")) && a.meta() != null) {
            words.addAll(words(a.meta().getTextContent()));
        }
        if ((kind.equals("ctext") || kind.equals("text")) && a.content() != null && a.content().type().startsWith("text/")) {
            words.addAll(words(new String(a.content().body(), java.nio.charset.StandardCharsets.UTF_8)));
        }
        return words;
    }
}
