package app.asset;

import java.util.List;

/**
 * How the consumer of an archive has it expanded: the namespace its entries go to, and the
 * expressions and suffixes (lists of ExpandRule, null when none) that select them.
 */
public class ExpandSpec {
    private final String namespace;
    private final List expressions;
    private final List suffixes;

    public ExpandSpec(String namespace, List expressions, List suffixes) {
        this.namespace = namespace;
        this.expressions = expressions;
        this.suffixes = suffixes;
    }

    public String getNamespace() {
        return namespace;
    }

    public List getExpressions() {
        return expressions;
    }

    public List getSuffixes() {
        return suffixes;
    }
}
