/*
 * A DataPart tied to a Token source. copyTo writes nothing and reports 0 bytes copied.
 */
package app.asset;

import java.io.IOException;
import java.io.OutputStream;

public class ClusterPacket extends DataPart {
    public ClusterPacket(int packetId, String contentType, Token source, long offset, long size) throws IOException {
        super(packetId, contentType, null, size, 1);
        // The offset argument is stored in the field named length, while size goes to the
        // superclass.
        this.length = offset;
        this.source = source;
    }

    public long copyTo(OutputStream stream, CopyProgress progress) {
        return 0L;
    }

    private Token source;

    private long length;
}
