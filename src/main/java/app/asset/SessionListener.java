package app.asset;

/**
 * Told when the session goes online and when it goes offline.
 */
public interface SessionListener {

    void onLogon();

    void onLogoff();
}
