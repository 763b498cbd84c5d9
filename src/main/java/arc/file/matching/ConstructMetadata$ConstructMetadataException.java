package arc.file.matching;

import app.asset.PathUtil;

import java.io.File;

public class ConstructMetadata$ConstructMetadataException extends Exception{
	//////////////////////////////////////////////////////////////////////////////////////////////
	//	Construction/Finalization
	//////////////////////////////////////////////////////////////////////////////////////////////

	public ConstructMetadata$ConstructMetadataException(File metadataFile, Throwable cause){
		super("An error occured extracting metadata for file '"+PathUtil.getDisplayPath(metadataFile)+"'.\n"+ConstructMetadata$ConstructMetadataException.buildMessage(cause),cause);
	}

	// Concatenates the messages of the throwable and all its causes
	private static String buildMessage(Throwable cause){
		String message;

		// Adds one line per throwable, outermost first. A null message appears as the text "null".
		// Recursion depth equals the cause-chain length.
		message=cause.getMessage()+"\n";
		cause=cause.getCause();
		if(cause!=null) message+=buildMessage(cause);
		return(message);
	}

}
