package app.asset;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Decoders for packet bodies; encoding 2 is a gzip-compressed body.
 */
public final class DecodingStreams {
    private DecodingStreams() {
    }

    public static ByteSource decode(ByteSource stream) throws IOException {
        return new StreamWrapper(new GZIPInputStream(stream));
    }
}
