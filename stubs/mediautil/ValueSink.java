// Stand-in for a callback type of the Flutter plug-ins that the app's code implements; not the real library.
package mediautil;

/** Takes one value. */
public interface ValueSink {
    void accept(Object value);
}
