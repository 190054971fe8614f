// Stand-in for a media player type that the app's code uses; not the real library.
package subtitles;

import java.util.List;

/** Cues shown from a start time for a duration, in microseconds. */
public class TimedCues {
    public final long startTimeUs;
    public final long durationUs;
    public final List<?> cues;

    public TimedCues(long startTimeUs, long durationUs, List<?> cues) {
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        this.cues = cues;
    }
}
