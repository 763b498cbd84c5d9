package app.asset;

import java.io.IOException;

/**
 * A reply handler that takes the reply's outputs as packets, in turn.
 */
public interface PacketSink {

    void accept(DataPart packet) throws IOException;
}
