/*
 * Confirmed action that asks the builder to remove the handler's repeated row.
 */
package app.asset;

class RemoveFieldAction extends Action
{

	final RemoveFieldHandler	handler;

	RemoveFieldAction(RemoveFieldHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		handler.builder.removeItem(handler.item, handler.field, handler.xml);
	}

}
