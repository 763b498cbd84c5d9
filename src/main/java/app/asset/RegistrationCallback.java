/*
 * Wraps the first listener registered for a document. On a non-null load it queues an event
 * criterion for the document name, and it passes the result on in every case.
 */
package app.asset;

import arc.mf.model.asset.document.MetadataDocument;

class RegistrationCallback implements TypedCallback {

    final TypedCallback delegate;


    RegistrationCallback(TypedCallback delegate) {

        this.delegate = delegate;
    }


    public void complete(MetadataDocument doc) {

        if (doc!=null)
            DocTypeRegistry.queueAdd(doc.getQualifiedName());

        delegate.handle(doc);
    }

	@Override
	public void handle(Object obj) {
		complete((MetadataDocument) obj);
	}

}
