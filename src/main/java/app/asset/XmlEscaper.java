package app.asset;

/**
 * The <code>XmlEscaper</code> class provides methods for writing data
 * to a <code>TextSink</code> after escaping any characters that might
 * be special within the context of an XML parser.
 */
public class XmlEscaper {
    /**
     * Writes the specified data to the specified text-sink after
     * converting any special XML values (<,>,&,... etc).
     */
    public static void writeEscaped(String name, String data, TextSink sink) {
        // Null data writes nothing.
        if (data == null)
            return;
        
        // Data with nothing to escape is written in one call.
        int b = 0, e = findUnsafeIndex(data, 0);
        if (e == -1) {
            // no data to convert.
            sink.write(data);
            return;

        } else do {
            // Write the data up to the escaped character:
            if (e != b)
                sink.write(data.substring(b, e));
            char ch = data.charAt(e);
            // Write the corresponding entity char sequence:
            switch (ch) {
                case '<' :
                    sink.write("&lt;");
                    break;
                case '&' :
                    sink.write("&#38;");
                    break;
                case '>' :
                    sink.write("&gt;");
                    break;
                case '\"' :
                    sink.write("&#34;");
                    break;
                    
                // Written as a character reference because an xml parser would otherwise normalise
                // a carriage return into a line feed.
                case '\r' :
                    sink.write("&#13;");
                    break;
                    
                // Characters that are not allowed in xml are written as U+FFFD, so the output
                // stays well formed.
                default :
                    if (isXmlChar(ch))
                        sink.write(String.valueOf(ch));
                    else {
                        // replace it with the standard Unicode replacement character.
                        sink.write("\ufffd");
                    }
            }
            // Look for the next character to escape:                      
            b = e+1;
            e = findUnsafeIndex(data, b);
            
        } while (e != -1);
        // Writes the text after the last escaped character.
        if (b < data.length()) // Now write the remaining data
        sink.write(data.substring(b));
    }

    /**
     * search the string to find the first index with a character that
     * must be escaped, or -1 if there is none.
     */
    private static int findUnsafeIndex(String s, int b) {
        int len = s.length();
        for (int e=b; e < len; e++) {
            char c = s.charAt(e);
            // Characters 0 to 8 are never allowed in xml; tab is 9 and is kept.
            if (c <= '\b') return e;
            switch (c) {
                case '&': case '<' : case '>' :
                case '\"': case '\r' :
                    return e;
                default:
                    if (!isXmlChar(c))
                        return e;
            }
        }
        return -1;
    }

    /**
     * Tests if the specified character is a valid XML character.
     * Surrogates [0xD800-0xDFFF] are accepted.
     * 
     * @param c The character to be tested
     */
    public static boolean isXmlChar(char c) {
        // Surrogates are accepted one char at a time, so pairs pass through unchanged; an unpaired
        // surrogate is accepted as well.
        if (Character.isSurrogate(c))
            return true;
        switch(c) {
            case  0x0009  :
            case  0x000A  :
            case  0x000D  :
                return true;
        }
        if (c >= 0x0020 && c <= 0xD7FF)
            return true;
        if (c >= 0xE000 && c <= 0xFFFD)
            return true;
        if (c >= 0x00010000 && c <= 0x0010FFFF)
            return true;
        return false;
    }
}
