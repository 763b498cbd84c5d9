package arc.xml;

import app.asset.AttributeNode;
import app.asset.ObjectUtil;
import app.asset.XmlElement;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Compares two XML documents and lists how the second differs from the first.
 */
public class XmlDiff {

	/**
	 * Returns the differences of newDoc from oldDoc: values and attributes that changed, and
	 * elements and attributes that were added or removed. Children are paired by name and
	 * position, and each path counts same-named siblings from 0, as paths do elsewhere, e.g.
	 * "a/b[1]/@id". The list is empty when the documents are alike.
	 */
	public static List<Difference> compare(XmlElement oldDoc, XmlElement newDoc) {
		List<Difference> diffs = new ArrayList<Difference>();
		compare(oldDoc, newDoc, oldDoc.getQualifiedName(), diffs);
		return diffs;
	}

	private static void compare(XmlElement oldE, XmlElement newE, String path, List<Difference> diffs) {
		if (!ObjectUtil.equal(oldE.getValue(), newE.getValue()))
			add(diffs, Difference.Type.CHANGED, path, oldE.getValue(), newE.getValue());

		if (oldE.getAttributeList() != null) {
			for (Object o : oldE.getAttributeList()) {
				AttributeNode a = (AttributeNode)o;
				AttributeNode b = newE.getAttribute(a.getQualifiedName());
				if (b == null)
					add(diffs, Difference.Type.REMOVED, path + "/@" + a.getQualifiedName(), a.getValue(), null);
				else if (!ObjectUtil.equal(a.getValue(), b.getValue()))
					add(diffs, Difference.Type.CHANGED, path + "/@" + a.getQualifiedName(), a.getValue(), b.getValue());
			}
		}
		if (newE.getAttributeList() != null) {
			for (Object o : newE.getAttributeList()) {
				AttributeNode b = (AttributeNode)o;
				if (oldE.getAttribute(b.getQualifiedName()) == null)
					add(diffs, Difference.Type.ADDED, path + "/@" + b.getQualifiedName(), null, b.getValue());
			}
		}

		// Children are compared name by name, in the order the names first appear.
		Set<String> names = new LinkedHashSet<String>();
		collectNames(oldE, names);
		collectNames(newE, names);
		for (String name : names) {
			List olds = children(oldE, name);
			List news = children(newE, name);
			for (int i = 0; i < Math.max(olds.size(), news.size()); i++) {
				String childPath = path + "/" + name + (i > 0 ? "[" + i + "]" : "");
				if (i >= news.size())
					add(diffs, Difference.Type.REMOVED, childPath, ((XmlElement)olds.get(i)).getValue(), null);
				else if (i >= olds.size())
					add(diffs, Difference.Type.ADDED, childPath, null, ((XmlElement)news.get(i)).getValue());
				else
					compare((XmlElement)olds.get(i), (XmlElement)news.get(i), childPath, diffs);
			}
		}
	}

	private static void collectNames(XmlElement e, Set<String> names) {
		if (e.getChildList() != null)
			for (Object c : e.getChildList())
				names.add(((XmlElement)c).getQualifiedName());
	}

	private static List children(XmlElement e, String name) {
		List found = new ArrayList();
		if (e.getChildList() != null)
			for (Object c : e.getChildList())
				if (((XmlElement)c).getQualifiedName().equals(name))
					found.add(c);
		return found;
	}

	private static void add(List<Difference> diffs, Difference.Type type, String path, String oldValue, String newValue) {
		Difference d = new Difference();
		d.type = type;
		d.path = path;
		d.oldValue = oldValue;
		d.newValue = newValue;
		diffs.add(d);
	}

	public static class Difference {
		
		private Type type;
		private String path;
		private String oldValue;
		private String newValue;

		public Type getType() {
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
			if (!(o instanceof Difference))
				return false;
			
			Difference d = (Difference) o;
			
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

		/**
		 * Built from type and path only, so it stays consistent with equals whatever
		 * ObjectUtil.isEqual treats as equal values.
		 */
		public int hashCode() {
			int h = getType() == null ? 0 : getType().hashCode();
			return 31 * h + (getPath() == null ? 0 : getPath().hashCode());
		}

		public enum Type {
			ADDED, REMOVED, CHANGED
		}
	}
}
