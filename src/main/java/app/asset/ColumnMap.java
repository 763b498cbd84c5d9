/*
 * Collects parsed columns keyed by name and keeps the first column seen for each name. parse
 * builds the map from the column children of an element and returns null when there are no usable
 * columns.
 */
package app.asset;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ColumnMap {

	private Map columns = null;

    public Collection values() {
        return columns.values();
    }


    public void add(Column column) {
		if (columns == null) {
			columns = new HashMap();
		}
		// A later column with a duplicate name is dropped rather than replacing the earlier one.
		if(!columns.containsKey(column.getName())) {
		    columns.put(column.getName(), column);
		}
	}

	public static ColumnMap parse(XmlElement parent) {
		List<Column> columns = Column.parseAll(parent.findAll("column"));
		if (columns == null) {
			return null;
		}

		ColumnMap map = new ColumnMap();
		for (Iterator<Column> it = columns.iterator(); it.hasNext();) {
			map.add(it.next());
		}
		return map;
	}
}
