package app.asset;

import arc.dtype.HierarchicalId.ExNotHierarchicalId;
import arc.dtype.XmlDocType.ExInvalid;
import arc.function.ExSyntaxError;
import arc.function.FunctionErrorException;
import arc.function.MissingElementContextException;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstract Implementation of <code>FileFinder2</code> providing useful helper methods.
 */
public abstract class FileFinder implements FileFinder2 
{
	//
	// Members
	//

	//
	// Static
	//
	
	/** Simple url pattern. Used to determine wether the path starts with a drive ("c:/") or a host ("//host/")*/
	public static final Pattern URI_PATTERN = Pattern.compile("^([a-z]{1,2}:/|//[^/]+/).*", Pattern.CASE_INSENSITIVE);
	
	/** The max depth allowed to search. */
	private int maxDepth;
	/** The path to base this search off */
	private String basePath;
	/** How deep are we searching, as opposed to have deep are we allowed to go */
	private int depth;
	/** The current list of matched files */
	private List matches;
	/** Returned by isRecursive() */
	private boolean recursive;
	/** If set, output some messages to stdout */
	private boolean verbose = false;
	/** If we are parsing the metadata, we'll need a parser to do it */
	private MetadataParser parser = null;
		
	//
	// Constructor(s)
	//
	/**
	 * Constructor
	 * @param recursive
	 */
	public FileFinder(boolean recursive) 
	{
		// This flag is only reported through isRecursive. How deep a search goes depends on
		// maxDepth alone.
		this.recursive = recursive;
		this.parser = null;
		this.basePath = null;
		
		// We want to have the list ready
		this.clearMatches();
	}
	
	
	//
	// Methods
	//
	/**
	 * Get the parser to use to parse the metadata.  If the returned value is null, the built in metadata parser is to be used.
	 * Otherwise, this parser is to be used.
	 * 
	 * @return MetadataParser
	 */
	@Override
	public MetadataParser getParser() {
		return this.parser;
	}
	
	/**
	 * Set the parser to use to parse the matched metadata.
	 * <p>
	 * Set to null if the default (api) parser is to be used.
	 * 
	 * @param parser
	 */
	public void setParser(MetadataParser parser) {
		// Implementation
		this.parser = parser;
	}
	
	/**
	 * Enable Verbose Mode
	 */
	@Override
	public void enableVerbose()
	{
		// Implementation
		this.verbose = true;
	}
	
	/**
	 * Should we be outputting additional messages also
	 * @return boolean
	 */
	public boolean isVerbose()
	{
		return this.verbose;
	}

	/**
	 * @return the basePath
	 */
	protected String getBasePath() {
		return basePath;
	}


	/**
	 * @param basePath the basePath to set
	 */
	protected void setBasePath(String basePath) {
		this.basePath = basePath;
	}


	/**
	 * @return the maxDepth
	 */
	protected int getMaxDepth() {
		return maxDepth;
	}


	/**
	 * @param maxDepth the maxDepth to set
	 */
	protected void setMaxDepth(int maxDepth) {
		this.maxDepth = maxDepth;
	}


	/**
	 * @return the depth
	 */
	protected int getDepth() {
		// depth is kept on the instance rather than passed down, so each incrementDepth must be
		// paired with a decrementDepth around a nested search.
		return depth;
	}

	/**
	 * bump current depth
	 */
	protected void incrementDepth() {
		this.depth++;
	}
	
	/**
	 * Go back along the stack a little
	 */
	protected void decrementDepth() {
		this.depth--;
	}
	

	/**
	 * @return the search matches
	 */
	protected List getMatches() {
		// Null, not an empty list, when nothing matched, so find can return null.
		return matches;
	}


	/**
	 * @param file
	 */
	protected void addMatch(File file) {
		// Preconditions
		if (this.matches == null) {
			// Implementation
			this.matches = new ArrayList();
		}

		// Implementation
		this.matches.add(file);
	}
	

	/**
	 * Forget all matches
	 */
	protected void clearMatches() 
	{
		// The list is created again by addMatch on the first match.
		this.matches = null;
	}

	// 
	// Search Methods
	//
	
	
	/**
	 * Returns true if the find is recursive.  False otherwise.
	 */
	@Override
	public boolean isRecursive() 
	{
		return this.recursive;
	}

	/**
	 * 
	 * @param baseFile
	 * @param basePath - Expected base File or URI
	 * @return
	 * @throws ExNotHierarchicalId 
	 * @throws ExInvalid 
	 * @throws ExSyntaxError 
	 * @throws FunctionErrorException 
	 * @throws MissingElementContextException 
	 * @throws ParseException 
	 * @throws InvalidNumberOfArguments 
	 */
	@Override
	public List find(File baseFile, File basePath) throws ExNotHierarchicalId, ExInvalid, ExSyntaxError, FunctionErrorException, MissingElementContextException, InvalidNumberOfArguments, ParseException
	{
		// Implementation
		// Initialize the lists
		this.clearMatches();

		// Search path can be specified relative to current directory/asset or as an absolute path (uri)
		basePath = this.resolvePath(baseFile, basePath, this.getBasePath());
		// The search starts at the resolved folder. baseFile is passed through unchanged as the
		// expected file for matchesFile.
		this.searchFolder(baseFile, basePath);
		
		// Done
		return this.getMatches();
	}
	
	/**
	 * Resolve the folder to search from
	 * @param baseFile
	 * @param basePath
	 * @param searchPath
	 * @return File
	 */
	private File resolvePath(File baseFile, File basePath, String searchPath)
	{
		// An empty search path, "." or "./" means the caller's basePath is used as given.
		if (StringUtil.isEmpty(searchPath) || searchPath.equalsIgnoreCase(".") || searchPath.equalsIgnoreCase("./")) 
		{
			return basePath;
		} else {
			// Find out if current path is a URI
			String protocol = null;
			String path = PathUtil.pathOf(baseFile);
			Matcher matcher = URI_PATTERN.matcher(path);
			// A drive or host prefix is captured: "c:/data/x" gives "c:/", and "//host/share/x"
			// gives "//host/".
			if (matcher.matches()) {
				protocol = matcher.group(1);
			}
			
			// Build path using absolute path if search path is a URI or fully qualified file path
			String fullPath = null;
			// A search path starting with "/" is taken as absolute, but it still gets the captured
			// prefix put back below.
			if( searchPath.startsWith("/")) {
				fullPath = searchPath;
			} else {
				if (!StringUtil.isEmpty(protocol)) {
					// The prefix is cut off before joining, so "c:/data/asset" becomes
					// "/data/asset".
					path = "/" + path.substring(protocol.length());
				}

				String fname = path + "/" + searchPath;
				fullPath = PathNormalizer.normalize(fname, "/", ".", "..");
			}
			
			// Insert protocol
			if (!StringUtil.isEmpty(protocol)) {
				// The prefix goes back without its trailing "/". For example, "c:/" plus
				// "/data/meta" gives "c:/data/meta".
				fullPath = protocol.substring(0, protocol.length()-1) + fullPath;
			}
			
			// Return new File
			return new File(fullPath);
		}
	}

	
	/**
	 * 
	 * @param baseFile
	 * @param file
	 * @throws ExNotHierarchicalId 
	 * @throws ExInvalid 
	 * @throws ExSyntaxError 
	 * @throws FunctionErrorException 
	 * @throws MissingElementContextException 
	 * @throws ParseException 
	 * @throws InvalidNumberOfArguments 
	 */
	protected void searchFolder(File baseFile, File file) throws ExNotHierarchicalId, ExInvalid, ExSyntaxError, FunctionErrorException, MissingElementContextException, InvalidNumberOfArguments, ParseException
	{
		if (this.isVerbose()) {
			this.log("Searching Folder: " + PathUtil.pathOf(file));
		}
		
		// Check that the folder exists
		if (!file.isDirectory() || !file.exists()) 
		{
			if (this.isVerbose()) {
				this.log("\tError: Unable to process path. " + (file.exists() ? "Not a directory" : "Directory doesn't exist."));
			}
		}
		
		// Ok, lets iterate through the files and compile a list
		if (file.isDirectory() && file.exists())
		{
			// Files in this folder are all tested before any subfolder is entered, so shallower
			// matches come first in the list.
			for (File child : PathUtil.listChildren(file))
			{

				// Process the children that aren't folders
				if (child.isFile())
				{
					if (this.isVerbose()) {
						this.log("\tTesting File: " + child.getName());
					}
					// Empty files are skipped before matchesFile, so no matcher ever sees a
					// zero-length file.
					if (child.length() == 0) {
						if (this.isVerbose()) {
							this.log("\t\t* Zero length metadat file. Skipping");
						}
					} else if (this.matchesFile(child, baseFile)) {
						this.addMatch(child);
						if (this.isVerbose()) {
							this.log("\t\t* Match Found");
						}
					}
				}
			}
		}

		// Process the children that are folders
		if (this.getDepth() < this.getMaxDepth()) 
		{
			for (File child : PathUtil.listChildren(file))
			{
				if (child.isDirectory()) 
				{
					// Search inside
					this.incrementDepth();
					this.searchFolder(baseFile, child);
					this.decrementDepth();
				}
			}
		}
	}

	/**
	 * Outputs a message
	 */
	protected void log(String message)
	{
		// Implementation
		System.out.println(message);
	}
	
	/**
	 * Does the given file match against this indicator.
	 * 
	 * @param currentFile
	 * @param expectedFile
	 * @return boolean
	 * @throws ExNotHierarchicalId 
	 * @throws ExInvalid 
	 * @throws ExSyntaxError 
	 * @throws FunctionErrorException 
	 * @throws MissingElementContextException 
	 * @throws ParseException 
	 * @throws InvalidNumberOfArguments 
	 */
	public abstract boolean matchesFile(File currentFile, File expectedFile) throws ExNotHierarchicalId, ExInvalid, ExSyntaxError, FunctionErrorException, MissingElementContextException, InvalidNumberOfArguments, ParseException;
}
