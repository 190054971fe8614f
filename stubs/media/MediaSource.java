// Stand-in for a media player type that the app's code uses; not the real library.
package media;

/** A source of media. */
public interface MediaSource {
}
