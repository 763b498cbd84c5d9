/*
 * Reads the service entries of a document type. Each entry is wrapped in a ProcessTask, and only
 * tasks that apply to assets are kept; any other entry yields null.
 */
package app.asset;

class ActiveServiceParser implements Factory {

    final DocType docType;


    ActiveServiceParser(DocType docType) {
        this.docType = docType;
    }

    public ProcessTask create( XmlElement entry ) {
        ProcessTask task = new ProcessTask(entry);
        return task.getAppliesToAssets() ? task : null;
    }

	@Override
	public Object create(Object obj) {
		return create((XmlElement) obj);
	}

}
