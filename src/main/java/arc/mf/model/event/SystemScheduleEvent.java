/*
 * A ModelEvent subclass that adds no fields or behaviour of its own.
 */
package arc.mf.model.event;

import app.asset.ModelEvent;

public class SystemScheduleEvent extends ModelEvent {
}
