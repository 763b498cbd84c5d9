package app.asset;

import arc.dtype.HierarchicalId.ExNotHierarchicalId;
import arc.dtype.XmlDocType.ExInvalid;
import arc.function.ExSyntaxError;
import arc.function.FunctionErrorException;
import arc.function.MissingElementContextException;
import arc.function.NamedFunction.InvalidNumberOfArguments;
import arc.xml.XmlDoc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Groups a number of finders and collects the metadata found by all of them.
 */
public class CompositeFinder implements FinderGroup 
{
	//
	// Members
	//
	/** A collection of indicator finders*/
	private List finders;
	/** If true, finders added afterwards are switched to verbose */
	private boolean verbose = false; 
	
	//
	// Methods
	//
	/**
	 * Toggle verbosity on.
	 */
	public void enableVerbose() {
		// Implementation
		this.verbose = true;
	}
	
	/**
	 * Return a list of fileFinders
	 * @return List 
	 */
	public List getFinders()
	{
		return this.finders;
	}
	
	/**
	 * Add indicator finds, ie. file finders.
	 * 
	 * @param finder
	 */
	public void addFinder(FileFinder2 finder) 
	{		
		// Implementation
		if (this.finders == null) {
			// Created on the first add, so getFinders returns null until a finder is added.
			this.finders = new ArrayList();
		}
		
		// Verbose mode reaches only finders added after enableVerbose; earlier ones keep their own
		// setting.
		if (this.verbose) {
			
			finder.enableVerbose();
		}
		
		this.finders.add(finder);
	}

	/**
	 * Run all the finders and parse the metadata of every non-empty file they found.
	 * @throws ExInvalid 
	 * @throws ExNotHierarchicalId 
	 * @throws ParseException 
	 * @throws ExSyntaxError 
	 * @throws FunctionErrorException 
	 * @throws MissingElementContextException 
	 * @throws InvalidNumberOfArguments 
	 * @throws IOException 
	 */
	@Override
	public List find(File baseFile, File basePath) throws ExNotHierarchicalId, ExInvalid, ExSyntaxError, FunctionErrorException, MissingElementContextException, InvalidNumberOfArguments, IOException, ParseException
	{
		// With no finders the result is null, not an empty list.
		if ((this.finders != null) && (this.finders.size() != 0)) 
		{
			// Each composite has a list of matched xml files 
			List matches = new ArrayList();
			for (FileFinder2 finder : (List<FileFinder2>) this.getFinders()) 
			{
				// If the finders have a parser, we need to pass that along
				MetadataParser parser = finder.getParser();
				
				// Implementation
				List files = finder.find(baseFile, basePath);
				if (files != null) 
				{
					for (File file : (List<File>) files) 
					{
						// Missing or empty files are skipped here too, because a finder's find may
						// return them.
						if (file.exists() && (file.length() > 0)) 
						{
							XmlElement element = null;
							if (parser != null) 
							{
								element = parser.parseFile(file);
							} 
							else {
								element = this.parseMetadata(file, finder.isRecursive());
							}
							
							// Got one
							if (element != null)
							{
								// Results from all finders go into one list in finder order. Files
								// that parse to null are dropped.
								matches.add(element);
							}
						}
					}
				}
			}
			
			return matches;
		} else {
			return null;
		}		
	}	
	
	/**
	 * Load some xml.
	 * 
	 * @param file
	 * @return XmlElement
	 * @throws Exception
	 */
	private XmlElement parseMetadata(File file, boolean isRecursive) 
	{
		try {
			// Read the file
			FileInputStream stream = new FileInputStream(file);
			try { 
				XmlDoc doc = new XmlDoc();
				// Whitespace is kept so the metadata text is not altered.
				doc.setPreserveWhitespace(true);
							
				XmlElement root = doc.parse(new EncodedInputReader(stream,  "UTF-8"));
				if (root == null) 
				{
					return null;
				} 
				else if (isRecursive == true) {
					// Recursive finders get the root as is. Other finders get it wrapped, so
					// <meta/> becomes <raw-xml><meta/></raw-xml>.
					return root;
				}
				
				XmlElement node = new XmlElement("raw-xml");
				node.addChild(root);
				
				// Done
				return node;
			} catch (Throwable e) {
				// The failure is wrapped with the file's path. The stream is still closed by the
				// finally block.
				throw new Exception("XmlDoc Error parsing XML from metadata file \'" + PathUtil.pathOf(file) + "\'", e);
			} finally {
				stream.close();
			}
		} catch (Throwable e) {
			// Checked exceptions are passed on without being declared
			throw rethrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so a checked exception leaves find even though its throws
		// clause does not declare it.
		throw (T) thrown;
	}
}
