/*
 * Empty interface with no methods. WorkerPool accepts one in its constructor.
 */
package app.asset;

public interface WorkerFactory {}
