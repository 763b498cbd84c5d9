package app.asset;

/**
 * The base of the expressions in arc.expression, such as Equality.
 */
public abstract class Expression {
}
