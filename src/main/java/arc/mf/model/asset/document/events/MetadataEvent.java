/*
 * Carries a metadata change as an action plus the context it applies to, and answers whether it is
 * a document update or a document destroy by combining the two. Filter matching adds no test
 * beyond the base event's.
 */
package arc.mf.model.asset.document.events;

import app.asset.Event;
import app.asset.EventFilter;

public class MetadataEvent extends Event {
	private MetadataEvent.Action action;
	private MetadataEvent.ActionContext actionContext;

	@Override
	public boolean matches(EventFilter filter) {
		if (!super.matches(filter)) {
			return false;
		}
		return true;
	}

	public MetadataEvent.Action getAction() {
		return action;
	}

	public MetadataEvent.ActionContext getActionContext() {
		return actionContext;
	}

	/**
	 * Calls equals on the stored context, so the context must be set before this is asked.
	 */
	public boolean isDocument() {
		return getActionContext().equals(MetadataEvent.ActionContext.DOCUMENT);
	}

	public boolean isUpdate() {
		return getAction().equals(MetadataEvent.Action.UPDATE);
	}

	public boolean isDestroy() {
		return getAction().equals(MetadataEvent.Action.DESTROY);
	}

	public boolean isUpdateDocument() {
		return isUpdate() && isDocument();
	}

	public boolean isDestroyDocument() {
		return isDestroy() && isDocument();
	}

	/**
	 * What happened to the metadata.
	 */
	public enum Action {
		UPDATE, DESTROY
	}

	/**
	 * What the metadata event applies to.
	 */
	public enum ActionContext {
		DOCUMENT
	}

}
