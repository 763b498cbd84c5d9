/*
 * Set of content parts, metadata and/or content, held both as bit flags and as their lowercase
 * names. Predefined scopes cover each part and the whole. parse builds a scope from a collection
 * of strings and falls back to a given default.
 */
package app.asset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ContentScope {

    private List names;

    private int bits;

    public ContentScope(int bits, List names) {
        this.bits = bits;
        this.names = names;
    }

    public static final String[] NAMES = new String[] { "metadata", "content", "all" };

    public static final ContentScope METADATA = new ContentScope(1, new ArrayList<String>(Arrays.asList("metadata")));

    public static final ContentScope CONTENT = new ContentScope(2, new ArrayList<String>(Arrays.asList("content")));

    /**
     * Bits -1 has every bit set, so it covers metadata (1) and content (2).
     */
    public static final ContentScope ALL = new ContentScope(-1, new ArrayList<String>(Arrays.asList("all")));

    public List getNames() {
        return names;
    }

    /**
     * Values are matched case-insensitively and unknown ones are skipped; e.g. ["Metadata", "x",
     * "content"] gives bits 3 and names [metadata, content]. A null collection, an empty one, or
     * one with no recognised value returns defaultScope.
     */
    public static ContentScope parse(Collection values, ContentScope defaultScope) {

        int bits = 0;
        List names = null;

        if (values != null) {
            names = new ArrayList<String>(3);
            Iterator i = values.iterator();
            while (i.hasNext()) {
                String next = (String) i.next();
                if (next.equalsIgnoreCase("metadata")) {
                    bits |= 1;
                    names.add("metadata");
                }
                else if (next.equalsIgnoreCase("content")) {
                    bits |= 2;
                    names.add("content");
                }
                else if (next.equalsIgnoreCase("all")) {
                    bits |= -1;
                    names.add("all");
                }
            }
        }
        else {
            return defaultScope;
        }

        if (bits == 0) {
            // discard invalid options
            return defaultScope;
        }
        else {
            return new ContentScope(bits, names);
        }
    }

}
