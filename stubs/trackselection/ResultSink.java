// Stand-in for a callback type of the Flutter plug-ins that the app's code implements; not the real library.
package trackselection;

import com.google.common.collect.ImmutableList;

import media.TrackSet;

/** Creates the selectable options of a track group. */
public interface ResultSink {
    ImmutableList<TrackOption> createTrackInfos(int rendererIndex, TrackSet group, int[] supports);
}
