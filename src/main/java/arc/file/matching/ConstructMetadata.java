/*
 * Gathers metadata for a file: each registered FinderGroup searches the file and its directory for
 * XML elements, each MetadataFilter may drop those elements or add new ones, and the survivors are
 * copied onto a MetadataEntry. extractMetadata drives this and does nothing until extraction is
 * enabled. Finder groups and filters must be added before that call; both lists stay null until
 * their first add. Elements are sorted by local name, and those not recognised become the entry's
 * assets. A nested exception builds one message from a throwable's whole cause chain.
 */
package arc.file.matching;

import app.asset.CollectionUtil;
import app.asset.CollectionUtil2;
import app.asset.FinderGroup;
import app.asset.MetadataEntry;
import app.asset.MetadataFilter;
import app.asset.PathUtil;
import app.asset.StringUtil;
import app.asset.XmlElement;
import arc.dtype.HierarchicalId;
import arc.dtype.XmlDocType;
import arc.function.ExSyntaxError;
import arc.function.FunctionErrorException;
import arc.function.MissingElementContextException;
import arc.function.NamedFunction;
import arc.utils.DateTime;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ConstructMetadata {
  //////////////////////////////////////////////////////////////////////////////////////////////
  // Instance Members
  //////////////////////////////////////////////////////////////////////////////////////////////

  // Private Members
  private boolean metadataOnly = false;
  /**
   * Starts false in the constructor; while false, extractMetadata returns at once.
   */
  private boolean extractionEnabled;
  /**
   * FinderGroup instances, run in insertion order; null entries are skipped during extraction.
   */
  private List metadataItems;
  /**
   * MetadataFilter instances; each one is tested against every gathered element, in insertion
   * order.
   */
  private List filters;

  //////////////////////////////////////////////////////////////////////////////////////////////
  // Construction/Finalization
  //////////////////////////////////////////////////////////////////////////////////////////////

  public ConstructMetadata() {
    this.extractionEnabled = false;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////
  // Accessors
  //////////////////////////////////////////////////////////////////////////////////////////////

  public boolean getMetadataOnly() {
    return (this.metadataOnly);
  }

  public void setMetadataOnly(boolean metadataOnly) {
    this.metadataOnly = metadataOnly;
  }

  public boolean getExtractionEnabled() {
    return (this.extractionEnabled);
  }

  public void setExtractionEnabled(boolean enabled) {
    this.extractionEnabled = enabled;
  }

  /**
   * Returns the live list, or null if no finder group was ever added.
   */
  public List getMetadataItems() {
    return (this.metadataItems);
  }

  public void addMetadataItem(FinderGroup item) {
    if (this.metadataItems == null) this.metadataItems = new ArrayList();
    this.metadataItems.add(item);
  }

  public List getFilters() {
    return (this.filters);
  }

  public void addFilter(MetadataFilter filter) {
    if (this.filters == null) this.filters = new ArrayList();
    this.filters.add(filter);
  }

  //////////////////////////////////////////////////////////////////////////////////////////////
  // Metadata extraction
  //////////////////////////////////////////////////////////////////////////////////////////////

  public void extractMetadata(File file, MetadataEntry metadata) throws HierarchicalId.ExNotHierarchicalId, XmlDocType.ExInvalid, ExSyntaxError, FunctionErrorException, MissingElementContextException, NamedFunction.InvalidNumberOfArguments, IOException, ParseException {
    List metaItems;
    List results;

    // Without this gate, the metadata entry would be filled even when extraction is switched off.
    if (!this.getExtractionEnabled()) return;

    // Apply all defined metadata finder groups
    metaItems = null;
    // Despite its name, results holds the finder groups, not found elements.
    results = this.getMetadataItems();
    if (!CollectionUtil.isEmpty(results)) {
      // A directory is searched as itself; a file is searched with its parent directory, which can
      // be null for a bare relative name.
      File dir = file.isDirectory() ? file:file.getParentFile();
      for (Iterator i = results.iterator(); i.hasNext();) {
        FinderGroup finder = (FinderGroup)i.next();
        if (finder != null) {
          List nodes = finder.find(file, dir);
          // metaItems starts null and is reassigned from each addItem call, so it stays null if no
          // finder returns elements.
          if (nodes != null) for (Iterator n = nodes.iterator(); n.hasNext();) { // Add all returned metadata items to metaItems list
            XmlElement metaNode = (XmlElement)n.next();
            metaItems = CollectionUtil.addItem(metaItems, metaNode);
          }
        }
      }

      // Apply all metadata filters
      applyFilters(file, metaItems);

      // Transfer all properties to MetadataEntry object
      applyProperties(metadata, metaItems);

    }
  }

  /**
   * Dispatches on each element's local name, and the first matching branch wins. For elements
   * "name" with text "pkg" and "title", it calls setName("pkg") and then setAssets with just
   * "title". setAssets is never called when every element was recognised.
   */
  private void applyProperties(MetadataEntry metadata, List metaProperties) {
    if (metaProperties == null) return;
    List assets = null;

    for (Iterator n = metaProperties.iterator(); n.hasNext();) {
      XmlElement node = (XmlElement)n.next();
      if (node.getLocalName().equals("geoshape")) { // Geodata / shape info
        metadata.setGeoshape(node);
      } else if (node.getLocalName().equals("name")) { // Prescribed package name
        String name = node.getValue();
        if (StringUtil.hasText(name)) metadata.setName(name);
      } else if (node.getLocalName().equals("namespace")) { // Prescribed namespace
        String ns = node.getValue();
        if (StringUtil.hasText(ns)) metadata.setNamespace(ns);
        // The relative flag is set even when the namespace text is empty, and it is false when the
        // attribute is absent.
        metadata.setRelative(node.getBooleanOrDefault("@relative", false));
      } else if (node.getLocalName().equals("licences")) { // Prescribed licences
        Collection licences = node.selectValues("licence");
        if (CollectionUtil2.isNotEmpty(licences)) metadata.setLicences(licences);
      } else if (node.getLocalName().equals("acquisition-start")) { // Acquisition start time
        String start = node.getValue();
        if (StringUtil.hasText(start)) {
          try {
            // A parse failure only prints to standard error, and the entry keeps whatever start
            // time it already had.
            metadata.setAcquisitionStart(DateTime.parse(start));
          } catch (Throwable e) {
            System.err.println("FCP: Error coverting 'acquisition-start' metadata. Invalid date format '" + start + "', expected '" + "dd-MMM-yyyy HH:mm:ss.SSS" + "'");
          }
        }
      } else if (node.getLocalName().equals("acquisition-end")) { // Acquisition end time
        String end = node.getValue();
        if (StringUtil.hasText(end)) {
          try {
            metadata.setAcquisitionEnd(DateTime.parse(end));
          } catch (Throwable e) {
            System.err.println("FCP: Error coverting 'acquisition-end' metadata. Invalid date format '" + end + "', expected '" + "dd-MMM-yyyy HH:mm:ss.SSS" + "'");
          }
        }
      } else if (node.getLocalName().equals("asset")) { // Embedded asset definition
        // An asset element supplies only its dates and is not added to the assets list.
        applyAcquisitionDates(node, metadata);
      } else { // Metadata property
        assets = CollectionUtil.addItem(assets, node);
      }
    }
    if (assets != null) metadata.setAssets(assets);
  }

  /**
   * Changes metaItems in place. Removals and additions are collected first and applied after the
   * loop, because changing the list while its iterator is open would throw
   * ConcurrentModificationException.
   */
  private void applyFilters(File file, List metaItems) {
    List removeResults = null;
    List addResults = null;

    if (metaItems == null) return;

    if (getFilters() != null && getFilters().size() > 0) {
      for (Iterator n = metaItems.iterator(); n.hasNext();) {
        XmlElement node = (XmlElement)n.next();
        XmlElement doc = null;

        // XmlElement matched against filters must contain 1 and only 1 top element, else wrap it in a root element
        if (node.getLocalName().equals("raw-xml")) doc = node;
        else {
          // Wrapping gives doc one top element. getChild(0) is then the node itself; for raw-xml,
          // it is the raw element's first child.
          doc = new XmlElement("root");
          doc.addChild(node);
        }

        // Apply all filters in turn to the node
        for (Iterator f = getFilters().iterator(); f.hasNext();) {
          MetadataFilter filter = (MetadataFilter)f.next();
          // Every filter is tried, so one node can collect results from several filters and be
          // queued for removal more than once; removeAll copes with the duplicates.
          if (filter.matches(doc)) {
            filter.apply(doc.getChild(0), file); // Make sure that just the first node is passed onto the filter
            // Results are read right after apply, so a filter's results reflect the node it just
            // processed.
            if (filter.getResults() != null) for (Iterator a = filter.getResults().iterator(); a.hasNext();) { // Add all filter results to addResults list
              XmlElement filterNode = (XmlElement)a.next();
              addResults = CollectionUtil.addItem(addResults, filterNode);
            }
            if (filter.shouldRemove()) removeResults = CollectionUtil.addItem(removeResults, node);
          }
        }
      }
    }

    // Remove filtered nodes, and add new nodes specified by filters
    if (!CollectionUtil.isEmpty(removeResults)) metaItems.removeAll(removeResults);
    // Added nodes are appended after removal and after the loop, so the filters never see them in
    // this pass.
    if (!CollectionUtil.isEmpty(addResults)) metaItems.addAll(addResults);
  }

  /**
   * Any failure silently abandons the rest, so a start date can be set while the end date is not.
   */
  private void applyAcquisitionDates(XmlElement node, MetadataEntry metadata) {
    if (node == null) return;
    try {
      Date source;
      source = node.getDate("acquisition-start");
      if (source != null) metadata.setAcquisitionStart(source);
      source = node.getDate("acquisition-end");
      if (source != null) metadata.setAcquisitionEnd(source);
    } catch (Throwable e) {return;}
  }

	/**
	 * Wraps a metadata extraction failure for one file, keeping the original throwable as its
	 * cause.
	 */
	public static class ConstructMetadataException extends Exception{
		//////////////////////////////////////////////////////////////////////////////////////////////
		//	Construction/Finalization
		//////////////////////////////////////////////////////////////////////////////////////////////

		public ConstructMetadataException(File metadataFile, Throwable cause){
			// The message is the file's display path followed by the messages from the entire
			// cause chain.
			super("An error occured extracting metadata for file '"+PathUtil.getDisplayPath(metadataFile)+"'.\n"+ConstructMetadata.ConstructMetadataException.buildMessage(cause),cause);
		}

		// Concatenates the messages of the throwable and all its causes
		private static String buildMessage(Throwable cause){
			String message;

			// Each level adds its message and a newline, and a null message appears as "null". For
			// a cause "x" whose own cause is "y", the result is "x\ny\n". The recursion is as deep
			// as the chain.
			message=cause.getMessage()+"\n";
			cause=cause.getCause();
			if(cause!=null) message+=buildMessage(cause);
			return(message);
		}

	}
}
