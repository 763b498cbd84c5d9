package app.asset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Value conversions.
 */
public final class Util {

    private Util() {
    }

    /**
     * @return the comma-separated items of text, trimmed, e.g. "a, b" gives ["a", "b"]. Empty
     *         text gives an empty list.
     */
    public static Collection toCollection(String text) {
        List<String> items = new ArrayList<String>();
        if (text.trim().length() == 0) {
            return items;
        }
        for (String s : text.split(",")) {
            items.add(s.trim());
        }
        return items;
    }
}
