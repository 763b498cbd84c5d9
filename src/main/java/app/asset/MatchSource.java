package app.asset;

/**
 * Tells which values match.
 */
public interface MatchSource {

    boolean matches(String value);
}
