/*
 * Turns a sink list reply into sink references, one per sink element; a null reply gives null.
 */
package app.asset;

import java.util.Collection;
import java.util.List;

// package-private
class SinkListResultHandler implements ServiceCallback {
    @Override
    public Collection handle(XmlElement xml, List warnings) {
	if (xml == null) return null;

	return xml.selectFiltered("sink", new SinkMapper(this));
    }
}
