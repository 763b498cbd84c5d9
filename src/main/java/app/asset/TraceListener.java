package app.asset;

/**
 * Sees the text of each request sent and each reply received.
 */
public interface TraceListener {

    void onRequest(String request);

    void onResponse(String response);
}
