// Stand-in for a media player type that the app's code uses; not the real library.
package extractor;

/** What a stream's header says of its samples. */
public class StreamMetadata {
    public final int sampleRate;
    public final long totalSamples;

    public StreamMetadata(int sampleRate, long totalSamples) {
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
    }
}
