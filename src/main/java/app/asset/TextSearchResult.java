package app.asset;

/**
 * One text that a text query found, with the number of matches it has (-1 when not told).
 */
public class TextSearchResult {

    private final String value;
    private final long matches;

    public TextSearchResult(String value, long matches) {
        this.value = value;
        this.matches = matches;
    }

    public String getValue() {
        return value;
    }
}
