package app.asset;

import java.io.File;

/**
 * A Simple extension matcher.  Matches a file named like the expected file, but with a given extension.
 */
public class ExtensionMatcher extends FileFinder {

	//
	// Members
	//
	/** The extension to match against */
	private String extension;
	/** Does the extension include the dot or not? */
	private boolean includesDot;
	/** Is the search case sensitive or not */
	private boolean caseSensitive;

	/**
	 * Constructor
	 * 
	 * @param extension
	 * @param includesDot
	 * @param caseSensitive
	 * @param maxDepth
	 * @param verbose
	 */
	public ExtensionMatcher(String extension, boolean includesDot, boolean caseSensitive, int maxDepth, String basePath, boolean verbose, MetadataParser parser) 
	{
		// Parent
		super(verbose);
		
		// Setup 
		this.extension = extension;
		this.includesDot = includesDot;
		this.caseSensitive = caseSensitive;
		this.setMaxDepth(maxDepth);
		this.setBasePath(basePath);
		this.setParser(parser);
	}
	
	//
	// Methods
	//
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
		if (this.isVerbose()) {
			// expectedFile is dereferenced here and below, so it must be non-null even though
			// assetFile is checked.
			System.out.println(String.format("Extension (\'%s\'): '%s' testing \'%s\'.", this.extension, expectedFile.getName(), assetFile.getAbsolutePath()));
		}
		
		// Implementation
		boolean matches = false;
		String actual = assetFile.getName();

		// Setup
		String expected = this.stripExtension(expectedFile.getName());
		// The extension is lowercased. In case-sensitive mode the asset's extension must therefore
		// be lowercase: extension "XML" expects "report.xml", not "report.XML".
		String ext = this.extension.toLowerCase();
		// A dot is added only when includesDot is false and the extension lacks one. Example:
		// expected "report.dat" with extension "xml" gives "report.xml".
		if (!this.includesDot && !ext.startsWith(".")) {
			ext = "." + ext;
		}

		// Set to at least the stripped name
		expected += ext;

		// Does it match?
		if (caseSensitive == true)
		{
			matches = actual.equals(expected);
			if (matches && this.isVerbose()) {
				System.out.println("  Matched (case-sensitive)");
			}
		} else {
			matches = actual.equalsIgnoreCase(expected);
			if (matches && this.isVerbose()) {
				System.out.println("  Matched (case-insensitive)");
			}
		}

		// Done
		return matches;
	}
	
	private String stripExtension(String name)
	{
		// Preconditions
		if (name == null) {
			return null;
		}

		// Implementation
		int index = name.lastIndexOf('.');
		// Names with no dot, or only a leading dot, are kept whole. ".profile" stays ".profile",
		// and "a.b.c" becomes "a.b".
		if (index <= 0) {
			return name;
		}

		return name.substring(0, index);
	}
}
