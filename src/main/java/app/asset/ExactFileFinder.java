package app.asset;

import java.io.File;
import java.util.List;

/**
 * Nearly the most simple. Uses exactly the same name as the supplied file.
 *  
 * @see FileFinder
 */
public class ExactFileFinder extends FileFinder 
{	
	//
	// Constructor(s)
	//
	/**
	 * Constructor for this class
	 * 
	 * @param verbose - should we write output
	 * @param parser
	 */
	public ExactFileFinder(boolean verbose, MetadataParser parser) 
	{
		// Delegates with maxDepth 0.
		this(0, verbose, parser);
	}
	
	/**
	 * Constructor. The max depth is always 0.
	 * 
	 * @param maxDepth
	 * @param verbose
	 * @param parser
	 */
	public ExactFileFinder(int maxDepth, boolean verbose, MetadataParser parser)
	{
		// Parent
		super(verbose);
		
		// Setup 
		this.setMaxDepth(0);
		this.setParser(parser);
	}
	
	/**
	 * Matches the expected file itself, if it exists and is not empty.
	 */
	@Override
	public List find(File baseFile, File basePath) 
	{
		// Implementation
		// We want to have the list ready
		this.clearMatches();

		// If the expected file exists and is not a zero length file,
		if (baseFile.exists() && (baseFile.length() > 0)) {
			// Only baseFile itself can match; basePath is not used and no folder is searched. A
			// missing or empty file gives null.
			this.addMatch(baseFile);
		}
		
		// Done
		return this.getMatches();
	}
	
	/**
	 * Does the given file match against this indicator.
	 * 
	 * @param assetFile
	 * @param expectedFile
	 */
	@Override
	public boolean matchesFile(File assetFile, File expectedFile) 
	{
		// Preconditions
		if (assetFile == null) {
			return false;
		}
		
		// Implementation
		return assetFile.equals(expectedFile);
	}
}
