/*
 * Sort key, direction and null handling for a query, compared by value and written out as a sort
 * element.
 */
package app.asset;

public class SortOrder {


    private String key;

    private boolean ascending;
    private boolean includeNulls;


    @Override
    public boolean equals(Object obj) {

        if(obj instanceof SortOrder) {

            return sameAs((SortOrder)obj);
        } else
            return false;
    }


    public boolean sameAs(SortOrder other) {

        // Expects a non-null key on this instance.
        if(!key.equals(other.key))
            return false;

        if(ascending!=other.ascending)
            return false;

        if(includeNulls!=other.includeNulls)
            return false;

        return true;
    }


    /**
     * Writes the key and an order of asc or desc; the nulls element appears only when nulls are
     * included.
     */
    public void write(DocumentHandler dh) {

        dh.push("sort");

        dh.add("key", key);

        if(ascending)
            dh.add("order", "asc");
        else
            dh.add("order", "desc");

        if(includeNulls)
            dh.add("nulls", "include");

        dh.pop();
    }

}
