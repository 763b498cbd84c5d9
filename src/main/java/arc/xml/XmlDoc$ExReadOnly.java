package arc.xml;

import app.asset.XmlNode;

/**
 * Extends AssertionError, so catch (Exception) blocks do not intercept it.
 */
public class XmlDoc$ExReadOnly extends AssertionError {
		
		public XmlDoc$ExReadOnly(XmlNode n) {
			super("Attempt to modify read-only XML node: " + n.name());
		}
	}
