package app.asset;

/**
 * Marks a type whose values are text.
 */
public interface TextBasedType {
}
