package app.asset;

import arc.file.matching.ConstructMetadata.ConstructMetadataException;
import arc.file.matching.FileSystemCompiler;
import arc.file.matching.FileSystemCompiler.ExTerminated;
import arc.mf.client.ServerClient.ExNotConnected;
import arc.mf.client.util.CsumMismatchException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * Matches a file only if all of its child matchers, tested in order, match it.
 * 
 * @see FileMatcher
 */
public class SequenceMatcher extends FileMatcher {

	//
	// Members
	//
	/** The list of child matchers, ordered from first to last test.*/
	private List children;
	/** The target handed to the compiler */
	private String target;

	//
	// Constructor(s)
	//
	/**
	 * Constructor
	 */
	public SequenceMatcher(String name, List children, String target) {
		// The list is kept as given, not copied, so later changes the caller makes to it change
		// which matchers are tested.
		super(name);
		
		// Setup 
		this.children = children;
		this.target = target;
	}

	//
	// Methods
	//

	//
	// Matching Stuff
	//

	/**
	 * Replaces any existing children with the given one.
	 */
	public void addChild(FileMatcher child)
	{
		// Implementation
		this.children = new Vector(1);
		this.children.add(child);	
	}
	
	/**
	 * Does the given file match against this indicator.
	 */
	@Override
	public boolean matchFile(FileSystemCompiler compiler, MatchArguments arguments) throws IOException 
	{
		// Implementation
		File file = arguments.getFile(0);
		// Loop over all the children
		for (int i = 0; i < this.children.size(); i++)
		{
			// Each child gets a new FileContext built from only the first file of the arguments;
			// any further files are not passed on.
			FileMatcher child = (FileMatcher) this.children.get(i);
			
			// If one fails the whole thing fails.
			if (!child.matchFile(compiler, new FileContext(file))) {
				// Stops at the first failing child, so later children are never tested. An empty
				// list matches every file.
				return false;
			}
		}
		
		// If we get this far it's all matched.
		return true;	
	}
	
	/**
	 * Do the action associated with this block.
	 */
	@Override
	public boolean execute(FileSystemCompiler compiler, MatchArguments arguments, ConsumeListener consumer, boolean assetsMustBePresent, boolean cleanup) throws ConstructMetadataException, ExTerminated, ExNotConnected, CsumMismatchException, IOException, InterruptedException 
	{	
		// Setup the compiler and execute
		compiler.setTarget(this.target);
		// The target is set on the compiler itself, not passed to compile.
		return compiler.compile(arguments, consumer, assetsMustBePresent, cleanup, true);
	}	
}
