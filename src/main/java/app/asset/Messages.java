/*
 * Passes message text through an optional static Translator, falling back to the original text
 * when none is set or it returns null.
 */
package app.asset;

public class Messages {
    private static Translator translator = null;

    public static String translate(String message) {
        String result;

        if (translator == null) {
            result = message;
        }
        else {
            result = translator.translate(message);
            if (result == null) {
                result = message;
            }
        }

        return result;
    }
}
