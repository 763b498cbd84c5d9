package arc.streams;

import app.asset.PathUtil;
import app.asset.IoMeter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * How far copied data is forced to the storage device once the copy is done.
 */
public enum StreamCopy$ForceToStorage
{
	  NONE, DATA, META_AND_DATA;
	  /**
	   * Only META_AND_DATA reports that file metadata is included.
	   */
	  public boolean metadata()
	  {
	    switch (StreamCopy$ForceToStorage.this) {
	    case META_AND_DATA: 
	      return true;
	    }
	    return false;
	  }
	  
	  public void force(FileOutputStream fos)
	    throws IOException
	  {
	    // NONE forces nothing. DATA passes false to FileChannel.force, which need not write
	    // metadata. META_AND_DATA passes true so metadata is written as well.
	    switch (StreamCopy$ForceToStorage.this) {
	    case META_AND_DATA:
	      fos.getChannel().force(true);
	      break;
	    case DATA: 
	      fos.getChannel().force(false);
	      break;
	    }
	  }
	  
	  /**
	   * Same mapping as the stream variant, routed through PathUtil so the force can be metered.
	   */
	  public void force(FileChannel fc, IoMeter metering)
	    throws IOException
	  {
	    switch (StreamCopy$ForceToStorage.this) {
	    case META_AND_DATA:
	      PathUtil.force(fc, true, metering);
	      break;
	    case DATA: 
	      PathUtil.force(fc, false, metering);
	      break;
	    }
	  }
	}
