/*
 * Parses and formats the "url" data type: text is valid when java.net.URL accepts it, and a value
 * prints as the URL's own text.
 */
package app.asset;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;

/**
 * The "url" type: URLs, such as "https://host/path".
 */
public class UrlType extends DataType2 {

    @Override
    public String getName() {
        return "url";
    }

    @Override
    public String getDescription() {
        return "URL of the form <protocol>://<host>[:<port>]/<path>";
    }

    @Override
    public boolean isValidName(String text) {
        // Validity is decided by parsing, so any Throwable, including one for null text, counts as
        // invalid.
        try {
            toValue(text);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public Object toValue(Object text) throws ParseException {
        // A value that is already a URL is returned as it is.
        if (text instanceof URL) {
            return text;
        }
        try {
            return new URL(text.toString());
        } catch (MalformedURLException e) {
            // The parse error has no known position, so offset 0 is given.
            throw new ParseException(e.getMessage(), 0);
        }
    }

    @Override
    public String toText(Object value) {
        return value.toString();
    }

    @Override
    public Class getValueClass() {
        return URL.class;
    }
}
