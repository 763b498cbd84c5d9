package app.asset;

import arc.exception.TransientFailure;
import arc.mf.client.ServerClient.ExNotConnected;
import arc.mf.client.util.CsumMismatchException;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Writes one line per consumed object, then hands the object to an optional next consumer. With a
 * next consumer, that consumer's answer becomes the result.
 */
public class LoggingConsumer implements ConsumeListener 
{
	//
	// Members
	//
	/** The stream to write to */
	private PrintStream out = null;
	/** An optional next consumer to pass on to */
	private ConsumeListener next = null;
	
	//
	// Methods
	//
	public LoggingConsumer(PrintStream out, ConsumeListener next)
	{
		// Implementation
		this.out = out;
		this.next = next;
	}
	
	@Override
	public void finish()
	{
	}	
	
	/**
	 * Writes a line describing the object, then passes it on to the next consumer, if any.
	 */
	@Override
	public boolean consume(FileMatcher construct, String objectPath, MetadataEntry metadata, ArchiveEntry entry) throws TransientFailure, ExNotConnected, CsumMismatchException, IOException
	{
		// Implementation
		StringBuilder message = new StringBuilder();
		
		// Stuff about the file
		message.append("Consume: " + objectPath + " ");
		
		// Stuff about the object
		message.append("[");
		// construct and metadata are dereferenced without checks, so both must be non-null.
		message.append("construct: " + construct.getName());
		
		// The name of the object, if it has one
		if (metadata.getName() != null) {
			message.append(", name: " + metadata.getName());
		}
		// Is it logical
		message.append(", logical: " + metadata.getLogicalType());
		
		// Are we encapsulated
		message.append(", encapsulation: " + metadata.getEncapsulationType());
		
		// Does it have metadata
		if (metadata.hasMetadata()) {
			// describeMetadata gives null for null metadata, so this can print "metadata: null".
			message.append(", metadata: " + describeMetadata(metadata.getMetadata()));
		}
		
		// Is it an expand archive?
		ExpandSpec spec = metadata.getExpandSpec();
		if (spec != null) 
		{
			message.append(", expand-archive");
			
			// Does it have expression stuff?
			if ((spec.getNamespace() != null) || (spec.getExpressions() != null) || (spec.getSuffixes() != null))
			{
				// The braces appear only when at least one of namespace, expressions or suffixes
				// is set. Example: " { namespace: n expression: v (l) } ".
				message.append(" { ");
				
				if (spec.getNamespace() != null) {
					message.append("namespace: " + spec.getNamespace());
				}
				
				// If they have expressions. Show them.
				if (spec.getExpressions() != null)
				{
					// Expressions and suffixes are listed in list order, each followed by its
					// label in parentheses when it has one.
					for (ExpandRule rule : (List<ExpandRule>) spec.getExpressions())
					{
						message.append(" expression: " + rule.getValue());
						
						if (rule.getLabel() != null) {
							message.append(" (" + rule.getLabel() + ")");
						}
					}
				}
				
				if (spec.getSuffixes() != null)
				{
					for (ExpandRule rule : (List<ExpandRule>) spec.getSuffixes())
					{
						message.append(" suffix: " + rule.getValue());
						
						if (rule.getLabel() != null) {
							message.append(" (" + rule.getLabel() + ")");
						}	
					}
				}		
				
				message.append(" } ");
			}
		}		

		message.append("]");
		
		// Tell someone
		this.out.println(message.toString());
		
		// Without a next consumer, always accept
		if (this.next != null)
		{
			// The next consumer's answer is returned unchanged, so a chain gives whatever its last
			// consumer gives.
			return this.next.consume(construct, objectPath, metadata, entry);
		} else {
			return true;
		}
	}
	
	/**
	 * Lists the names of the metadata elements; "raw-xml" wrappers are shown with their first child.
	 */
	private List describeMetadata(Collection metadata)
	{
		// Implementation
		List details = null;
		
		if (metadata != null) 
		{
			// Example: a plain <a:b> element gives "a:b", and a raw-xml wrapping <a:b> gives
			// "raw-xml/a:b".
			details = new ArrayList();
			for (XmlElement node : (Collection<XmlElement>) metadata) 
			{
				// Is it the special case
				if (node.getLocalName().equals("raw-xml")) 
				{
					XmlElement child = null;
					try {
						// A raw-xml node with no readable first child adds nothing to the list.
						child = node.getChild(0);
					} catch(Throwable e) {}
					if (child != null) {
						details.add("raw-xml/" + child.getQualifiedName());
					}
				}
				else {
					details.add(node.getQualifiedName());
				}
			}
		}
		
		// Done
		return details;
	}
}
