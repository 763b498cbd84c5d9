/*
 * Stand-in server (stubs/): the where clauses of asset.query in the stand-in that replaces the
 * remote asset-management server. It understands the forms that the client writes:
 *   field='value' on namespace, name and type; namespace>='ns' (the namespace or one below it);
 *   id=N; id in {N,M}; asset has content; asset has link;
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

    /** The assets that the clause selects. */
    static Predicate<State.Asset> parse(String where) throws Services.Fault {
        Where w = new Where(where);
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
        if (t.equals("asset")) {
            expect("has");
            String what = next();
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
}
