package app.asset;

import arc.xml.XmlDoc;

import java.io.File;
import java.nio.file.Files;

/**
 * Metadata parser used for reading raw text metadata into an xml document.
 * <p>
 * The Provided data is encoded using {@link ContentTransformer#transform(ContentSource, String, boolean)}.  
 * The resulting source is then parsed and the root node is then returned.
 */
public class RawDataParser implements MetadataParser 
{
	//
	// Members
	//
	/** The name of the root element */
	private String name;
	
	//
	// Constructor(s)
	//
	/**
	 * Parser constructor. Used to encapsulate text as xml metadata
	 * 
	 * @param name - The name of the root element.
	 */
	public RawDataParser(String name) 
	{
		// Implementation
		this.name = name;	
	}
	
	//
	// Methods
	//
	/**
	 * Retrieves the name of the root element tag.  Default = data
	 * @return String
	 */
	public String getName() 
	{
		// Implementation
		if (StringUtil.isEmpty(this.name)) {
			// A null or empty name falls back to "data".
			return "data";
		} else {
			return this.name;
		}
	}
	
	/**
	 * Parses the file to extract the metadata.
	 */
	@Override
	public XmlElement parseFile(File file)
	{
		// Implementation
		if (file.isFile() && file.exists())
		{
			// Read the file into a byte array
			try {
				// Read the file
				String content = new String(Files.readAllBytes(file.toPath()));
				// The bytes are decoded with the platform default charset before being
				// transformed.
				String tagged = ContentTransformer.transform(new ContentSource(content), this.getName(), true);
				// A null transform result means nothing is produced for this file.
				if (tagged == null) {
					return null;
				}
				
				XmlDoc doc = new XmlDoc();
				doc.setPreserveWhitespace(true);
				doc.parse(tagged);

				return doc.getRoot();				
			} catch(Throwable e) {
				// Any read, transform or parse failure gives null, which CompositeFinder drops
				// without an error.
				return null;
			}
		} else {
			return null;
		}
 	}
}
