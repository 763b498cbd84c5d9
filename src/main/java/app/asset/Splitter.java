package app.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits text at each occurrence of a literal separator. Empty parts are kept, so "a::b" with
 * ":" gives ["a", "", "b"].
 */
public class Splitter {

    private final String text;
    private final String separator;

    public Splitter(String text, String separator) {
        this.text = text;
        this.separator = separator;
    }

    public List<String> split() {
        List<String> parts = new ArrayList<String>();
        int from = 0;
        for (int idx = text.indexOf(separator); idx != -1; idx = text.indexOf(separator, from)) {
            parts.add(text.substring(from, idx));
            from = idx + separator.length();
        }
        parts.add(text.substring(from));
        return parts;
    }
}
