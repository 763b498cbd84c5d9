/*
 * Runnable that recolours the listener's region from the item's current issue and validated flag
 * when it runs.
 */
package app.asset;

import arc.gui.form.FormItem;

class IssueRefresher implements Runnable
{

	final FormItem			item;
	final FormItemListener	listener;

	IssueRefresher(FormItemListener listener, FormItem item)
	{
		this.listener = listener;
		this.item = item;
	}

	@Override
	public void run()
	{
		listener.builder.applyIssueStyle(listener.region, item.getIssue(), item.isValidated());
	}

}
