package app.asset;

/**
 * Callback that receives one numeric id.
 */
public interface IdListener {

    void accept(long id);
}
