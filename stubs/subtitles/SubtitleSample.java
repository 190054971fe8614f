// Stand-in for a media player type that the app's code uses; not the real library.
package subtitles;

/** Serialized cues and the time they start at. */
public class SubtitleSample {
    public final long startTimeUs;
    public final byte[] data;

    public SubtitleSample(long startTimeUs, byte[] data) {
        this.startTimeUs = startTimeUs;
        this.data = data;
    }
}
