// Stand-in for a callback type of the Flutter plug-ins that the app's code implements; not the real library.
package extractor;

/** Turns a time into a position of the stream. */
public interface ChannelSink {
    long toTargetTime(long timeUs);
}
