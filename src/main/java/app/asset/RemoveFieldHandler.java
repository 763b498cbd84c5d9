/*
 * Mouse handler for a remove icon. A click opens a confirmation dialog whose action removes the
 * row through the builder. The event is consumed so the click goes no further.
 */
package app.asset;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

class RemoveFieldHandler implements EventHandler
{

	final FormElement	item;
	final BuildResult	field;
	final XmlElement	xml;
	final FormBuilder	builder;

	RemoveFieldHandler(FormBuilder builder, FormElement item, BuildResult field, XmlElement xml)
	{
		this.builder = builder;
		this.item = item;
		this.field = field;
		this.xml = xml;
	}

	public void onClicked(MouseEvent event)
	{
		Dialogs.confirm("Remove field", new RemoveFieldAction(this));
		event.consume();
	}

	@Override
	public void handle(Event event)
	{
		onClicked((MouseEvent)event);
	}

}
