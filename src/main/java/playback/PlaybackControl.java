/*
 * Declares a listener slot and a position query for playback controllers.
 */
package playback;

import media.PlaybackListener;

public interface PlaybackControl {

    void setListener(PlaybackListener listener);
    PlaybackListener getListener();

    long getPosition();

    /**
     * Implementations report no seeking unless they override this.
     */
    default boolean isSeekable() { return false; }

}
