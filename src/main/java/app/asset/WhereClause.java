/*
 * Pairs a display label with the where text of a document type query.
 */
package app.asset;

public class WhereClause {

    private String label;
    private String where;

    public WhereClause(String label, String where) {

        this.label = label;
        this.where = where;
    }


}
