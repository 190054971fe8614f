// Stand-in for a media player type that the app's code uses; not the real library.
package media;

public class PlaybackParams {
}
