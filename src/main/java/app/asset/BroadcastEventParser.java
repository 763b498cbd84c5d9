/*
 * Builds a broadcast event from a server.broadcast element's priority, title, messages, time and
 * sender.
 */
package app.asset;

import arc.mf.model.server.events.BroadcastEvent;

import java.util.Collection;
import java.util.Date;

class BroadcastEventParser implements EventParser {
    @Override
    public ModelEvent parseEvent(String name, XmlElement e) {
	String p = e.selectText("priority");
	String t = e.selectText("title");
	Collection c = e.selectValues("message");
	Date d = e.getDate("when");
	UserRef ref = new UserRef(e.findNode("by"));

	// The priority text is upper-cased before lookup, so it must name a Priority constant in any
	// letter case, or valueOf throws.
	BroadcastEvent.Priority priority = BroadcastEvent.Priority.valueOf(p.toUpperCase());

	return new arc.mf.model.server.events.BroadcastEvent(priority, t, c, d, ref);
    }
}
