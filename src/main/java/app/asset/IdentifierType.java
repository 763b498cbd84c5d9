/*
 * The "identifier" data type: each character is checked in turn, and a valid input is returned
 * unchanged as its value.
 */
package app.asset;

import java.text.ParseException;

/**
 * The "identifier" type: a name that starts with a letter or underscore, followed by letters,
 * digits or underscores.
 */
public class IdentifierType extends DataType2 {

    @Override
    public String getName() {
        return "identifier";
    }

    @Override
    public String getDescription() {
        return "Identifier: a letter or underscore, followed by letters, digits or underscores";
    }

    @Override
    public boolean isValidName(String text) {
        // Null or empty text is never an identifier.
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Letters (any Unicode letter, per Character.isLetter) and underscores are allowed
            // everywhere, digits only after the first character: "_a1" passes, "1a" fails at index
            // 0.
            if (!(Character.isLetter(c) || c == '_' || (i > 0 && Character.isDigit(c)))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object toValue(Object text) throws ParseException {
        if (!isValidName(text.toString())) {
            // The error offset is always 0, not the position of the bad character.
            throw new ParseException("Not an identifier: " + text, 0);
        }
        return text;
    }

    @Override
    public String toText(Object value) {
        return value.toString();
    }

    @Override
    public Class getValueClass() {
        return null;
    }
}
