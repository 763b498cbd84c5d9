/*
 * Maps each member name of a document type to an AssetModelEntity in that type's namespace.
 */
package app.asset;

class DocRefFactory implements Factory {


    final DocType docType;


    DocRefFactory(DocType docType) {

        this.docType = docType;
    }

    public AssetModelEntity create( String name ) {
        return new AssetModelEntity(docType.namespace, name);
    }

	@Override
	public Object create(Object obj) {
		return create((String) obj);
	}

}
