package arc.mf.xml.defn;

/**
 * How a definition's value is bound (its "@as"): a default the user may change, a constant, or a
 * plain value.
 */
public enum Binding {
    DEFAULT, CONSTANT, VALUE
}
