/*
 * Holds the namespace references named in a listing reply, built as full paths under the listed
 * parent; the list is null when the reply has no namespace/namespace values.
 */
package app.asset;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class NamespaceList {

	private List namespaces;
	
	public NamespaceList( String parent, XmlElement xe ){

		Collection names = xe.selectValues("namespace/namespace");
		if (names == null) {
			namespaces = null;
		} else {
			namespaces = new Vector(names.size());
			for (Iterator i = names.iterator(); i.hasNext();) {
				namespaces.add(new NamespaceRef(joinPath(parent, (String) i.next())));
			}
		}

	}
	
	public List getNamespaces(){return namespaces;}
	
	public boolean contains(NamespaceRef e) {
		if (namespaces == null) {
			return false;
		}
		for (Iterator i = namespaces.iterator(); i.hasNext();) {
			NamespaceRef ref = (NamespaceRef) i.next();
			if (ref.getName2().equals(e.getName2())) {
				return true;
			}
		}
		return false;
	}	
	
	/**
	 * Example: parent "/a" and child "b" give "/a/b"; a root or null parent returns "b" unchanged,
	 * which NamespaceRef then normalizes to "/b".
	 */
	private static String joinPath(String parent, String child) {
		if (NamespaceDetails.isRootPath(parent)) {
			return child;
		} else {
			return parent + "/" + child;
		}
	}	

}
