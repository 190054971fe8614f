/*
 * Groups a media source with an index and a time value in public final fields that only the
 * constructor sets.
 */
package playback;

import media.MediaSource;

public final class TimedItem {
    public final MediaSource item;
    public final int index;
    public final long timeUs;

    public TimedItem(MediaSource item, int index, long timeUs) {
        this.item = item;
        this.index = index;
        this.timeUs = timeUs;
    }
}
