package app.asset;

/**
 * A dictionary of terms, with their translations.
 */
public interface Dictionary {

    boolean contains(String term);

    boolean supportsLanguage(String language);

    /**
     * The term in the given language, or dflt if it has no translation.
     */
    String translate(String term, String language, String dflt);
}
