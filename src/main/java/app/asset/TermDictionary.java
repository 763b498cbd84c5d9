package app.asset;

import java.io.Reader;

/**
 * A named dictionary whose terms follow a grammar.
 */
public interface TermDictionary {

    String getName();

    Grammar getGrammar();

    /**
     * The form that the terms of a dictionary take.
     */
    interface Grammar {

        boolean matches(Reader input);
    }
}
