/*
 * A DataPart whose bytes come from a PacketGenerator that writes straight to the output, rather
 * than from a stream.
 */
package app.asset;

import java.io.IOException;
import java.io.OutputStream;

public class GeneratedPacket extends DataPart {

    private PacketGenerator generator;

    public GeneratedPacket(int typeId, String contentType, long knownSize,
            PacketGenerator generator) throws IOException {
        this(typeId, contentType, generator, knownSize, 1);
    }

    public GeneratedPacket(int typeId, String contentType,
            PacketGenerator generator, long knownSize, int encoding)
            throws IOException {
        // With a null stream, DataPart keeps knownSize as the size, and finish or drain return at
        // once because there is nothing to read.
        super(typeId, contentType, null, knownSize, encoding);
        this.generator = generator;
    }

    @Override
    public long copyTo(OutputStream os, CopyProgress progress)
            throws IOException {
        long start = Clock.now();
        try {
            return this.generator.generate(os, progress);
        } catch (Throwable e) {
            // Every failure, an IOException included, is wrapped with the elapsed time. For
            // example, 1500 ms appears as the formatted duration followed by "[1500 ms]".
            long elapsed = Clock.now() - start;
            throw new IOException(
                    "Failed to copy generated data packet. Total time "
                            + DurationFormat.format(elapsed) + " [" + elapsed
                            + " ms]", e);
        }
    }

}
