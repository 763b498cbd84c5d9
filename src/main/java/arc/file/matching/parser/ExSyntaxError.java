package arc.file.matching.parser;

/**
 * An import profile does not parse: its XML is not well formed, or an element or value of it is
 * not one that a profile may have.
 */
public class ExSyntaxError extends Exception {

    public ExSyntaxError(String message, Throwable cause) {
        super(message, cause);
    }
}
