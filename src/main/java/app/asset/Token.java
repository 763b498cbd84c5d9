/*
 * Empty interface with no methods, used as the source type of ClusterPacket.
 */
package app.asset;

public interface Token {}
