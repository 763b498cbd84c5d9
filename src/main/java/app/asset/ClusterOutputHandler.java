package app.asset;

/**
 * The handler of the "cluster" output protocol: such outputs are read straight from the cluster
 * node that holds them (RemoteServer.handleOutput).
 */
public class ClusterOutputHandler {
}
