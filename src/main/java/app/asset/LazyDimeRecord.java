package app.asset;

import arc.message.DimeRecord;

import java.io.IOException;

/**
 * An output of a reply that is taken from the reply's packets only when it is first read or
 * drained, so that a sink can handle the outputs in turn.
 */
public class LazyDimeRecord extends DataPart {
    private final PacketReader reader;
    private DataPart part;

    public LazyDimeRecord(PacketReader reader, String contentType, long size, String contentId) throws IOException {
        super(1, contentType, null, size, 1);
        this.reader = reader;
    }

    private DataPart part() throws IOException {
        if (part == null) {
            part = reader.next();
        }
        return part;
    }

    @Override
    public ByteSource getStream() throws DimeRecord.ExInvalidDIMEFormat, IOException {
        return part().getStream();
    }

    @Override
    public boolean drain(long timeout) throws IOException {
        return part().drain(timeout);
    }
}
