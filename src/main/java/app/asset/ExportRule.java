package app.asset;

import java.util.regex.Pattern;

/**
 * A named export rule: the assets whose names match its pattern (all of them when it has none)
 * are exported with its specifiers. Its assets come with their metadata and content already, so
 * none is looked up again.
 */
public class ExportRule implements ExportContext, ExportPolicy {

    private final String name;
    private final Pattern pattern;
    private final MatchSpecifiers specifiers;

    /**
     * @param pattern a regular expression on the asset name, or null
     */
    public ExportRule(String name, String pattern, MatchSpecifiers specifiers) {
        this.name = name;
        this.pattern = pattern == null ? null : Pattern.compile(pattern);
        this.specifiers = specifiers;
    }

    public boolean matches(String assetName) {
        return pattern == null || (assetName != null && pattern.matcher(assetName).matches());
    }

    public MatchSpecifiers getSpecifiers() {
        return specifiers;
    }

    @Override
    public TransformSpec getTransform() {
        return specifiers.getTransform();
    }

    @Override
    public boolean needsLookup() {
        return false;
    }

    @Override
    public boolean isIgnoreCase() {
        return false;
    }
}
