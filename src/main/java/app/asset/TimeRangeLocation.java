/*
 * Reads a time range in seconds from an annotation element. It prefers a time-range element with
 * numeric start and end, and falls back to a timecode element. Locations are ordered by start time
 * through compareStart.
 */
package app.asset;

import arc.mf.model.asset.annotation.Location;

public class TimeRangeLocation extends Location {

        private double start;
        private double end;

        public TimeRangeLocation(XmlElement c) {
            super(Location.Type.TIME_RANGE);

            // With neither element present, start and end keep their default of 0.0.
            XmlElement tre = c.findNode("time-range");
            if (tre == null) {
                // Try timecode
                tre = c.findNode("timecode");
                if (tre != null) {
                    Timecode start = Timecode.parse(tre.selectText("start"));
                    Timecode end = Timecode.parse(tre.selectText("end"));

                    // Need to work out a sensible value when we don't have a timerange and frame rate

                    if (start == null) {
                        // Instead of throwing an exeception, make up -1
                        this.start = -1;
                        this.end = -1;
                    } else {
                        // Timecodes are converted at a fixed 29.97 frames per second, so
                        // 00:01:30:15 gives 90 + 15/29.97, about 90.5005 seconds.
                        this.start = start.toSeconds(29.97);

                        // A missing or unparsable end collapses the range to its start.
                        if (end == null) {
                            this.end = this.start;
                        } else {
                            this.end = end.toSeconds(29.97);
                        }
                    }
                }

            } else {
                // tre != null
                this.start = tre.getDoubleAt("start");
                // A missing end defaults to the start, giving a zero-length range.
                this.end = tre.getDoubleOrDefault("end", this.start);
            }
        }

        public double getStart() {
            return this.start;
        }

        public int compareStart(Location m) {
            if(m instanceof TimeRangeLocation) {
                TimeRangeLocation tr = (TimeRangeLocation)m;
                // Uses the sign of the difference, so a fractional gap such as 0.2 seconds is not
                // truncated to 0.
                double d = this.getStart() - tr.getStart();
                if(d < 0) {
                    return -1;
                }
                if(d > 0) {
                    return 1;
                }
                return 0;
            } else {
                // Against any other kind of Location, this one always compares as smaller.
                return -1;
            }
        }

        @Override
        public int compareTo(Object o) {
            return this.compareStart((Location) o);
        }


}
