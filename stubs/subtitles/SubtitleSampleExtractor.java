// Stand-in for a media player type that the app's code uses; not the real library.
package subtitles;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Keeps the samples of a subtitle file and writes those to be shown to its output. */
public class SubtitleSampleExtractor {
    public final List<SubtitleSample> samples = new ArrayList<>();
    public final ByteArrayOutputStream output = new ByteArrayOutputStream();
    public long seekTimeUs;

    public SubtitleSampleExtractor(long seekTimeUs) {
        this.seekTimeUs = seekTimeUs;
    }

    public void writeToOutput(SubtitleSample sample) {
        output.write(sample.data, 0, sample.data.length);
    }
}
