/*
 * Turns each query entry of a document type into a WhereClause, built from its label and where
 * children.
 */
package app.asset;

class QueryParser implements Factory {

    final DocType docType;


    QueryParser(DocType docType) {
        this.docType = docType;
    }

    public WhereClause create( XmlElement entry ) {
        return new WhereClause(entry.selectText("label"), entry.selectText("where"));
    }

	@Override
	public Object create(Object obj) {
		return create((XmlElement) obj);
	}

}
