// Stand-in for a media player type that the app's code uses; not the real library.
package media;

import java.util.List;

import text.CueGroupInfo;

/** Listens to a player's events. */
public interface PlayerListener {
    void onMetadataChanged(PlayerMetadata metadata);

    void onAudioAttributesChanged(AudioAttrs audioAttributes);

    void onCueGroup(CueGroupInfo cueGroup);

    void onPlaybackParametersChanged(PlaybackParams playbackParameters);

    void onCues(List<?> cues);
}
