// Stand-in for a media player type that the app's code uses; not the real library.
package media;

/** A group of tracks. */
public class TrackSet {
    public final int length;

    public TrackSet(int length) {
        this.length = length;
    }
}
