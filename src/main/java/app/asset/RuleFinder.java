package app.asset;

import arc.function.ExSyntaxError;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a number of rules. Each rule is tested against the file's name or full path and,
 * on a match, collects data that is used as Xml metadata.
 */
public class RuleFinder implements FinderGroup 
{
	//
	// Members
	//
	/** A collection of rules */
	private List rules;

	//
	// Methods
	//

	/**
	 * Return a list of rules
	 * @return List 
	 */
	public List getRules() {
		return this.rules;
	}

	/**
	 * Add rule
	 * 
	 * @param rule
	 */
	public void addRule(MetadataRule rule) {
		// Implementation
		if (this.rules == null) {
			// Created on the first add, so getRules returns null until a rule is added.
			this.rules = new ArrayList();
		}

		this.rules.add(rule);
	}

	/**
	 * Cycle through the rule list and check to see if any match
	 */
	@Override
	public List find(File baseFile, File basePath) throws ExSyntaxError, InvalidNumberOfArguments 
	{
		if ((this.rules != null) && (this.rules.size() != 0)) 
		{
			List matches = new ArrayList();			
			// Every rule is tried, and results from all matching rules accumulate in rule order.
			// basePath is not used.
			for (MetadataRule rule : (List<MetadataRule>) this.getRules()) 
			{
				// The entire path or only the filename
				String path = rule.usesFullPath() ? PathUtil.pathOf(baseFile):baseFile.getName();
				
				// Implementation
				if (rule.matches(path)) 
				{
					// Found a match. Now collect the data
					List result = rule.collect(path);
					// A rule that matches but collects nothing contributes nothing.
					if (CollectionUtil2.isNotEmpty(result)) 
					{
						// If it is a direct map, then return the result, as is.
						if (rule.isDirect()) {
							// Direct results are added flat. Otherwise each rule's results are
							// wrapped in their own raw-xml element.
							matches.addAll(result);
						} else {
							// It is a wrapped map
							XmlElement element = new XmlElement("raw-xml");
							element.addChildren(result);
							matches.add(element);
						}
					}
				}
			}
			
			return matches;
		} else {
			// With no rules the result is null, not an empty list.
			return null;
		}		
	}
}
