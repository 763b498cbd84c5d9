/*
 * Turns each summary entry into a ValueEntry made of the element's value and its label attribute.
 */
package app.asset;

class SummaryParser implements Factory {

    final DocType docType;


    SummaryParser(DocType docType) {
        this.docType = docType;
    }

    public ValueEntry create( XmlElement entry ) {
        return new ValueEntry(entry.getValue(), entry.selectText("@label"));
    }

	@Override
	public Object create(Object obj) {
		return create((XmlElement) obj);
	}

}
