package app.asset;

/**
 * Something that hands out a copy of itself.
 */
public interface Copyable {

    Object copy();
}
