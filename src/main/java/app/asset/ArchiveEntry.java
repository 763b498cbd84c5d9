package app.asset;

import arc.archive.ArchiveRegistry.ExNotAnArchive;
import arc.archive.ArchiveXmlOutput.ExInvalidType;
import arc.file.matching.FileSystemCompiler.ExTerminated;
import arc.mf.client.ServerClient.ExNotConnected;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * An entity either in an archive, or in an immediate folder.
 */
public interface ArchiveEntry 
{
	/**
	 * Retrieves this entry as a file if it has one
	 */
	public File getFile();
	
	/**
	 * Returns a collection of child entries.
	 * 
	 * @return List of ArchiveEntry's
	 */
	public List getChildren();
	
	/**
	 * Writes the given archive entry to the provided output stream.
	 * 
	 * @param stream
	 * @param progress
	 * @throws ExNotAnArchive 
	 * @throws ExInvalidType 
	 * @throws ExTerminated 
	 * @throws ExNotConnected 
	 * @throws InterruptedException 
	 * @throws IOException 
	 */
	public boolean write(OutputStream stream, CopyProgress progress) throws ExNotAnArchive, ExInvalidType, ExTerminated, ExNotConnected, IOException, InterruptedException;
	
	/**
	 * Returns the size of the entry
	 */
	public long getSize();

}
