/*
 * Shifts every char of an array up or down by 13.
 */
package app.asset;

public class CharShifter {
    public static char[] shift(char[] chars) {
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char)(chars[i] + 13);
        return chars;
    }

    /**
     * Unlike shift, this works on a copy and leaves the input array unchanged.
     */
    public static char[] unshift(char[] chars) {
        char[] arrayOfChar = new char[chars.length];
        System.arraycopy(chars, 0, arrayOfChar, 0, chars.length);
        for (int i = 0; i < chars.length; i++)
            arrayOfChar[i] = (char)(chars[i] - 13);
        return arrayOfChar;
    }
}
