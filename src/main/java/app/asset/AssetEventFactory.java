/*
 * Turns an asset event message into an AssetEvent. The object id, optional child id, ancestor ids
 * and action are read from the message attributes, and an action name the enum does not know
 * discards the message.
 */
package app.asset;

import arc.mf.model.asset.events.AssetEvent;

import java.util.List;

class AssetEventFactory implements EventParser {

	@Override
	public ModelEvent parseEvent(String subject, XmlElement attributes) {

		AssetEvent.Action action = null;
		long objectId = attributes.getLongAt("object");
		// A value of -1 marks a missing child, and such a child becomes null in the event built
		// below.
		long childId = attributes.getLongOrDefault("child", -1);
		List ancestors = attributes.getLongList("ancestor");
		try {

			action = AssetEvent.Action.valueOf(attributes.selectText("action").toUpperCase());
		} catch (IllegalArgumentException e) {
			// Ignore this message
			return null;
		}

		return (new AssetEvent(new Asset2(objectId), (childId == -1) ? null : new Asset2(childId), ancestors, action));
	}
}
