package app.asset;

import arc.dtype.HierarchicalId.ExNotHierarchicalId;
import arc.dtype.XmlDocType.ExInvalid;
import arc.function.ExSyntaxError;
import arc.function.FunctionErrorException;
import arc.function.MissingElementContextException;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.io.File;
import java.text.ParseException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A Typical custom pattern matcher. This class is to compare the expected file to the actual file, using a regular expression matching the actual 
 * 
 * @see FileFinder
 */
public class RegexFinder extends FileFinder 
{
	//
	// Members
	//
	/** The pattern to match against */
	private String pattern;
	/** Is the pattern to use a regex or not */
	private boolean isRegex;
	/** Base path stripped from file paths before comparing */
	private String basePath2;
	
	/** A compiled version of the pattern regex */
	Pattern compiledPattern = null;

	/** Is the search case sensitive or not */
	private boolean caseSensitive;

	/**
	 * Constructor
	 * 
	 * @param pattern
	 * @param isRegex
	 * @param caseSensitive
	 * @param maxDepth
	 */
	public RegexFinder(String pattern, boolean isRegex, boolean caseSensitive, int maxDepth, String basePath, boolean verbose, MetadataParser parser) 
	{
		// Parent.
		super(verbose);
		
		// Setup 
		this.pattern = pattern;
		this.isRegex = isRegex;
		this.caseSensitive = caseSensitive;
		// Set for each find call from that call's baseFile.
		this.basePath2 = null;
		
		// No point doing it if we are not looking for a pattern
		if (this.isRegex)
		{
			if (this.caseSensitive == false) {
				// The pattern is compiled once, here. An invalid regex throws
				// PatternSyntaxException from this constructor.
				this.compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
			} else {
				this.compiledPattern = Pattern.compile(pattern);
			}
		}
		
		this.setMaxDepth(maxDepth);
		this.setBasePath(basePath);
		this.setParser(parser);		
	}
	
	/**
	 * Initialize state, then invoke searchFolder
	 * @throws InvalidNumberOfArguments 
	 * @throws ParseException 
	 * @throws MissingElementContextException 
	 * @throws ExSyntaxError 
	 * @throws FunctionErrorException 
	 * @throws ExInvalid 
	 * @throws ExNotHierarchicalId 
	 */
	@Override
	public List find(File baseFile, File basePath) throws ExNotHierarchicalId, ExInvalid, ExSyntaxError, FunctionErrorException, MissingElementContextException, InvalidNumberOfArguments, ParseException
	{
		// Implementation
		if (baseFile.isDirectory()) {
			this.basePath2 =  PathUtil.pathOf(baseFile);
		} else {
			String expectedPath = PathUtil.pathOf(baseFile);
			// The folder holding the expected file. For example, "/data/a/img.tif" gives
			// "/data/a".
			this.basePath2 = expectedPath.endsWith("/" + baseFile.getName())
					? expectedPath.substring(0, expectedPath.length() - baseFile.getName().length() - 1)
					: expectedPath;
		}
		
		// Carry on.
		this.clearMatches();
		// Unlike FileFinder.find, the starting folder is not resolved against getBasePath;
		// basePath is used as given.
		this.searchFolder(baseFile, basePath);
		
		// Done
		return this.getMatches();
	}
	
	/**
	 * <p>
	 * Check if the file's path, relative to the base path, matches the pattern of this Finder.
	 */
	@Override
	public boolean matchesFile(File fileProposed, File fileExpected) 
	{
		// Preconditions
		if (fileProposed == null) {
			return false;
		}
		
		// Implementation
		// Our basic relativization
		String proposedPath = PathUtil.pathOf(fileProposed);
		String actual = proposedPath.startsWith(this.basePath2) ? proposedPath.substring(this.basePath2.length()) : proposedPath;
		
		// What type of match is it
		if (this.isRegex)
		{
			if (this.isVerbose()) {
				this.log("\t\tComparing: \'" + actual + "\' to \'" + this.compiledPattern + "\'" + (this.caseSensitive ? "(Case Sensitive)" : ""));
			}
						
			// matches() requires the whole relative path to match, not just part of it.
			return this.compiledPattern.matcher(actual).matches();
		}
		else 
		{
			// Plain comparison
			if (this.isVerbose()) {
				this.log("\t\tComparing: \'" + actual + "\' to \'" + this.pattern + "\'" + (this.caseSensitive ? "(Case Sensitive)" : ""));
			}
			if (this.caseSensitive) 
			{
				return this.pattern.equals(actual);
			} else {
				return this.pattern.equalsIgnoreCase(actual);
			}
		}
	}
}
