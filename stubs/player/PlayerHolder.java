// Stand-in for a media player type that the app's code uses; not the real library.
package player;

import media.PlayerMetadata;

/** Holds a player. */
public class PlayerHolder {
    public final Player player;

    public PlayerHolder(Player player) {
        this.player = player;
    }

    /** The player, as far as the app reads it. */
    public static class Player {
        public final PlayerMetadata mediaMetadata;

        public Player(PlayerMetadata mediaMetadata) {
            this.mediaMetadata = mediaMetadata;
        }
    }
}
