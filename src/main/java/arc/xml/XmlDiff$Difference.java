package arc.xml;

import app.asset.ObjectUtil;

public class XmlDiff$Difference {
		
		private XmlDiff$Difference$Type type;
		private String path;
		private String oldValue;
		private String newValue;

		public XmlDiff$Difference$Type getType() {
			return this.type;
		}
		
		public String getPath()  {
			return this.path;
		}
		
		public String getOldValue() {
			return this.oldValue;
		}
		
		public String getNewValue() {
			return this.newValue;
		}
		
		/**
		 * Type and path are compared with equals. They must be non-null on this object, or a
		 * NullPointerException is thrown. Old and new values are compared through
		 * ObjectUtil.isEqual.
		 */
		public boolean equals(Object o) {
			if (!(o instanceof XmlDiff$Difference))
				return false;
			
			XmlDiff$Difference d = (XmlDiff$Difference) o;
			
			if (!getType().equals(d.getType()))
				return false;
			
			if (!getPath().equals(d.getPath()))
				return false;
			
			if (!ObjectUtil.isEqual(getOldValue(), d.getOldValue()))
				return false;
			
			if (!ObjectUtil.isEqual(getNewValue(), d.getNewValue()))
				return false;
			
			return true;
		}
		
	}
