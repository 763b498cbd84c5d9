package app.asset;

/**
 * A namespace declaration reported by the parser before the element it belongs to: a prefix
 * (null for the default namespace) and its URI.
 */
class PrefixMapping {

    String prefix;
    String uri;
}
