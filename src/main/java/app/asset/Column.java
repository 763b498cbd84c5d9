/*
 * A name and path pair read from XML. parseAll turns a list of elements into columns and skips
 * elements that have neither child.
 */
package app.asset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Column {

	private String name;
	private String path;

	public Column(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public static List parseAll(List list) {
		// The result stays null, not empty, when the input is null or when no element yields a
		// column.
		List result = null;
		if (list == null) {
			return null;
		}

		for (Iterator it = list.iterator(); it.hasNext();) {
			Column column = Column.parse((XmlElement) it.next());
			if (column != null) {
				if (result == null) {
					result = new ArrayList();
				}
				result.add(column);
			}
		}
		return result;
	}

	public static Column parse(XmlElement parent) {

		String name = parent.selectText("name");
		String path = parent.selectText("path");

		// An element with only one of name or path still yields a column, with the other value
		// null.
		if (name == null && path == null) {
			return null;
		}

		return new Column(name, path);
	}

}
