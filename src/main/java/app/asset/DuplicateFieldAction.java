/*
 * Confirmed action that asks the builder to duplicate the handler's add/remove row.
 */
package app.asset;

class DuplicateFieldAction extends Action
{

	final DuplicateFieldHandler	handler;

	DuplicateFieldAction(DuplicateFieldHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		handler.builder.duplicateItem(handler.item, handler.field, handler.xml);
	}

}
