package app.asset;

import arc.xml.XmlDocMaker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * This is used for when an asset is to contain some metadata in basic text format
 * This will be encoded as an xml document accordingly.
 * 
 */
public class TextFileParser implements MetadataParser
{
	//
	// Members
	//
	/** The name of the root element to use */
	private String name;
	/** The maximum number of lines to read from the file */
	private long maxLines; 

	//
	// Constructor(s)
	//
	/**
	 * Constructor
	 * 
	 * @param name
	 * @param maxLines
	 */
	public TextFileParser(String name, long maxLines) 
	{
		this.name = name;
		// Values below 1 are raised to 1. For example, 0 or -5 become 1.
		this.maxLines = maxLines < 1 ? 1 : maxLines; 
	}
	
	//
	// Methods
	//
	/**
	 * @return the name
	 */
	public String getName() {
		// Implementation
		if (StringUtil.isEmpty(this.name)) {
			// A null or empty name falls back to "TextFile".
			return "TextFile";
		}

		// Done
		return this.name;
	}

	/**
	 * @return the maxLines
	 */
	public long getMaxLines() {
		return maxLines;
	}
	
	@Override
	public XmlElement parseFile(File file) throws IOException 
	{
		// Implementation	
		if (file.isFile() && file.exists())
		{
			XmlDocMaker maker = new XmlDocMaker(this.getName());
			XmlDocMakerAdapter adapter = new XmlDocMakerAdapter(maker);
			
			// FileReader decodes with the platform default charset.
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				String record = null; 
				long lineCount = 0; 
				// Processed at least one thing
				boolean processCount = false;
				
				// readLine runs before the count check, so with maxLines 3 a fourth line is read
				// but never used.
				while (((record = reader.readLine()) != null) && (lineCount < this.getMaxLines()))
				{
					// Skip blank lines without errors
					++lineCount;
					
					if (!StringUtil.isEmpty(record)) 
					{
						processCount = true;
						// nb is the 1-based line number, and blank lines are counted too. Lines
						// "a", "", "b" give nb 1 for "a" and nb 3 for "b".
						adapter.add("Line", new String[] {"nb", String.valueOf(lineCount)}, record);
					}
				}
				
				// Did we process anything
				if (!processCount) {
					// A file with only blank lines, within the limit, gives null, and
					// CompositeFinder then drops it.
					return null;
				}
				
				// Done. Return the changes
				return maker.getRoot().copy();
			} finally {
				reader.close();
			}
		}
		
		// Return the result
		return null;
	}	
}
