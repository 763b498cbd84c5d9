/*
 * An expiry given either as a time duration or as a fixed date. The constructor not used leaves
 * its field null.
 */
package app.asset;

import arc.mf.dtype.TimeDuration;

import java.util.Date;

public class ExpiryValue {

    private TimeDuration duration;
    private Date date;

    public ExpiryValue(TimeDuration duration) {
        this.duration= duration;
    }

    public ExpiryValue(Date date) {
        this.date= date;
    }

    public TimeDuration getDuration() {
        return duration;
    }

    public Date getDate() {
        return date;
    }
}
