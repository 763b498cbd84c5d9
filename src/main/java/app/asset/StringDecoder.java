/*
 * Builds a String from a copy of the chars, each shifted down by 13 through CharShifter.unshift.
 */
package app.asset;

public class StringDecoder {
    public static String decode(char[] array) {
        return new String(CharShifter.unshift(array));
    }
}
