/*
 * Receives the outcome of DataPart.writeTo: onCompleted after a successful copy, onFailed with the
 * error otherwise.
 */
package app.asset;

public interface DataPartListener {
    
    public void onCompleted(DataPart dp);
    
    public void onFailed(DataPart dp, Throwable t);
    
}
