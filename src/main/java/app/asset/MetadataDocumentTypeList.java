/*
 * Turns each type value in a reply into a MetadataDocumentRef.
 */
package app.asset;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class MetadataDocumentTypeList {

	private List types; // elements of type string
	
	public MetadataDocumentTypeList(XmlElement result) {

		Collection values = result.selectValues("type");
		
		// No values leaves types null, which DocumentTypeListListener skips. Otherwise every
		// qualified name becomes a reference, in the order given.
		if (values == null) {
			this.types = null;
		} else {
			this.types = new Vector(values.size());
			Iterator viter = values.iterator();
			while (viter.hasNext()) {
				String qn = (String) viter.next();
				this.types.add(new MetadataDocumentRef(qn));
			}
		}
	}
	
	public List getTypes() {
		return this.types;
	}
}
