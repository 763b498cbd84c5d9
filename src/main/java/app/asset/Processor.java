/*
 * Handles one item for a WorkerPool. The declared exceptions are caught by PoolWorker and recorded
 * by the pool.
 */
package app.asset;

import arc.exception.TransientFailure;
import arc.mf.client.ServerClient;
import arc.mf.client.util.CsumMismatchException;

import java.io.IOException;

public interface Processor {
    void process(Object item) throws TransientFailure, ServerClient.ExNotConnected, CsumMismatchException, IOException;
}
