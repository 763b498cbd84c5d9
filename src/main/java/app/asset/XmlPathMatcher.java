package app.asset;

import arc.file.matching.FileSystemCompiler;
import arc.xml.XmlDoc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * XML Path check matcher.  Checks an xml file for the presence of a given path.
 * 
 * @see FileMatcher
 */
public class XmlPathMatcher extends FileMatcher {

	//
	// Members
	//
	/** The path to look for */
	private String path;
		
	//
	// Constructor(s)
	//
	/**
	 * Constructor
	 */
	public XmlPathMatcher(String name, String path) {
		super(name);
		
		// Setup 
		this.path = path;
	}

	//
	// Methods
	//

	//
	// Matching Stuff
	//
	
	/**
	 * Does the given file match against this indicator.
	 */
	@Override
	public boolean matchFile(FileSystemCompiler compiler, MatchArguments arguments) throws IOException {
		// Implementation
		boolean matched = false;
		// Only the first file of the arguments is examined.
		File file = arguments.getFile(0);		
		// A folder is no XML file
		if (!file.isFile()) {
			return false;
		}
		
		// Read the file
		FileInputStream stream = new FileInputStream(file);
		try { 
			// The reader is always given UTF-8, whatever encoding the file declares.
			XmlElement root = new XmlDoc().parse(new EncodedInputReader(stream,  "UTF-8"));
			if (root != null) 
			{
				// Does it have the given element
				if (root.findNode(this.path) != null) 
				{
					// Matches
					matched = true;
				}
				root = null;
			}
			
			// Tidy Up
			root = null;
		} catch (Throwable e) {
			// Any read or parse failure counts as no match. The finally block still closes the
			// stream.
			return matched;
		} finally {
			stream.close();
		}
		
		// If we get this far it's all over.
		return matched;
	}
	
}
