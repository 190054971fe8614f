// Stand-in for a media player type that the app's code uses; not the real library.
package trackselection;

import media.TrackSet;

/** One selectable track of a group. */
public class TrackOption {
    public final int rendererIndex;
    public final TrackSet group;
    public final int trackIndex;
    public final SelectionParameters parameters;
    public final int support;

    public TrackOption(int rendererIndex, TrackSet group, int trackIndex, SelectionParameters parameters, int support) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.support = support;
    }
}
