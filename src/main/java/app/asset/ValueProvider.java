package app.asset;

/**
 * A value that supplies its own text. An element holding one writes that text as its value.
 */
public interface ValueProvider {

    public String getString();
}
