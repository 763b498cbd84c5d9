/*
 * Common reading interface over a series of DataParts, implemented both by the network stream
 * reader and by the in-memory list.
 */
package app.asset;

import arc.message.DimeRecord;

import java.io.IOException;

public interface PacketReader {

    public int remaining();

    public boolean hasNext();

    public DataPart next() throws DimeRecord.ExInvalidDIMEFormat, IOException;

    public void closeAll() throws DimeRecord.ExInvalidDIMEFormat, IOException;
    
    public boolean isAborted();

    public void setAborted(boolean value);

}
