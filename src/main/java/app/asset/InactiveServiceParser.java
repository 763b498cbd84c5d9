/*
 * Counterpart to the active filter: wraps each service entry in a ProcessTask and keeps only the
 * tasks that do not apply to assets.
 */
package app.asset;

class InactiveServiceParser implements Factory {

    final DocType docType;


    InactiveServiceParser(DocType docType) {
        this.docType = docType;
    }

    public ProcessTask create( XmlElement entry ) {
        ProcessTask task = new ProcessTask(entry);
        return (task.getAppliesToAssets()) ? null : task;
    }

	@Override
	public Object create(Object obj) {
		return create((XmlElement) obj);
	}

}
