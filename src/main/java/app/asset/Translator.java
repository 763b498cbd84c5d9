/*
 * Translates message text; Messages falls back to the original on null.
 */
package app.asset;

public interface Translator {
    public String translate(String message);
}
