package app.asset;

import java.io.File;

/**
 * Basic name matcher: matches files that have a given name.
 *  
 * @see FileFinder
 */
public class NameFinder extends FileFinder {

	//
	// Members
	//
	/** The name to match against */
	private String name;
	/** Is the search case sensitive or not */
	private boolean caseSensitive;

	/**
	 * Constructor
	 * 
	 * @param name
	 * @param caseSensitive
	 * @param maxDepth
	 */
	public NameFinder(String name, boolean caseSensitive, int maxDepth, String basePath, boolean verbose, MetadataParser parser)
	{
		// Parent
		super(verbose);

		// Setup 
		this.name = name;
		// Matching ignores the expected file; only this fixed name is compared.
		this.caseSensitive = caseSensitive;

		this.setMaxDepth(maxDepth);
		this.setBasePath(basePath);
		this.setParser(parser);
	}

	/**
	 * Does the given file match against this indicator.
	 * 
	 * @param assetFile
	 * @param expectedFile
	 */
	@Override
	public boolean matchesFile(File assetFile, File expectedFile) {
		// Preconditions
		if (assetFile == null) {
			return false;
		}

		// Does it match?
		if (caseSensitive == true) {
			// Only the file's own name is compared, never its folder. this.name must be non-null.
			return assetFile.getName().equals(this.name);
		} else {
			return assetFile.getName().equalsIgnoreCase(this.name.toLowerCase());
		}
	}
}
