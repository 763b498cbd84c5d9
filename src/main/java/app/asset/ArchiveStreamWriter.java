package app.asset;

import arc.archive.ArchiveRegistry;
import arc.archive.ArchiveXmlOutput;
import arc.file.matching.FileSystemCompiler;
import arc.mf.client.ServerClient;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the entry of a StreamAttachment into a call's output when the call is sent.
 */
public class ArchiveStreamWriter implements PacketGenerator {
    private final StreamAttachment attachment;

    public ArchiveStreamWriter(StreamAttachment attachment) {
        this.attachment = attachment;
    }

    /**
     * Returns the number of bytes the entry wrote. The output stays open for the parts after it,
     * even when the entry closes the stream it was given.
     */
    @Override
    public long generate(OutputStream os, CopyProgress progress)
            throws ArchiveRegistry.ExNotAnArchive,
            ArchiveXmlOutput.ExInvalidType, FileSystemCompiler.ExTerminated,
            ServerClient.ExNotConnected, IOException, InterruptedException {
        final long[] count = new long[1];
        OutputStream out = new FilterOutputStream(os) {
            @Override
            public void write(int b) throws IOException {
                os.write(b);
                count[0]++;
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                os.write(b, off, len);
                count[0] += len;
            }

            @Override
            public void close() throws IOException {
                flush();
            }
        };
        attachment.getEntry().write(out, progress);
        out.flush();
        return count[0];
    }
}
