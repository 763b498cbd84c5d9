/*
 * Holds two strings, stored exactly as given at construction.
 */
package app.asset;

class LabelPair {

    private String first;
    private String second;

    public LabelPair(String f, String s) {

        first = f;
        second = s;
    }


}
