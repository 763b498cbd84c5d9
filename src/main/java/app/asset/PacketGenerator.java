/*
 * Source of packet bytes that writes directly to an output stream; the long it returns is what
 * GeneratedPacket.copyTo reports as the copied length.
 */
package app.asset;

import arc.archive.ArchiveRegistry;
import arc.archive.ArchiveXmlOutput;
import arc.file.matching.FileSystemCompiler;
import arc.mf.client.ServerClient;

import java.io.IOException;
import java.io.OutputStream;

public interface PacketGenerator {

    public long generate(final OutputStream os, CopyProgress progress)
            throws ArchiveRegistry.ExNotAnArchive,
            ArchiveXmlOutput.ExInvalidType, FileSystemCompiler.ExTerminated,
            ServerClient.ExNotConnected, IOException, InterruptedException;

}
