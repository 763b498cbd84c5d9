/*
 * Observer that ties a form item to its rendered region. Only validity changes react, by
 * scheduling an IssueRefresher on the UI thread so the region is recoloured there.
 */
package app.asset;

import arc.gui.form.FormItem;

import javafx.scene.layout.Region;

class FormItemListener implements FormItemObserver
{

	final Region		region;
	final FormBuilder	builder;

	FormItemListener(FormBuilder builder, Region region)
	{
		this.builder = builder;
		this.region = region;
	}

	@Override
	public void onItemChanged(FormItem item)
	{
	}

	@Override
	public void onPropertyChanged(FormItem item, FormItem.Property property)
	{
		switch(property)
		{
		case VALIDITY: {
			UiThread.runLater(new IssueRefresher(this, item));
			break;
		}
		default:
			break;
		}
	}

}
