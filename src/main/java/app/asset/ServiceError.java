package app.asset;

/**
 * An error reported by a server service: its code, the information given with it and the
 * server-side detail.
 */
public interface ServiceError {

    String getCode();

    String getDetail();

    String getInfo();
}
