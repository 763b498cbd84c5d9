package app.asset;

import arc.dtype.HierarchicalId;
import arc.mf.dtype.CiteableId;

import util.IncompleteImplementationException;

/**
 *  The result handler for a service call.
 *
 */
public interface ResultHandler {
	
	/**
     * Process the result of an issued service request.
     * 
     * @param result The XML response.
	 */


	public abstract void process(XmlElement result) throws HierarchicalId.ExNotHierarchicalId, CiteableId.ExNotCiteableId, IncompleteImplementationException;

    /**
     * Handle any errors thrown in processing the result.
     * 
     * @param t Error.
     * @return If true, error has been handled and no further action is required of the caller.
     * Otherwise, the caller should handle the error.
     */
	public abstract boolean handleError(Throwable t);
}
