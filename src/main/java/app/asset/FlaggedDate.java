/*
 * A Date carrying a flag for whether its time of day should be shown.
 */
package app.asset;

import java.util.Date;

public class FlaggedDate extends Date {

	private boolean withTime;

	public FlaggedDate(long stamp, boolean showTime) {

		super(stamp);
		this.withTime = showTime;
	}



} // FlaggedDate
