// Stand-in for a callback type of the Flutter plug-ins that the app's code implements; not the real library.
package mediautil;

/** An event delivered to one listener. */
public interface ThreadSink {
    void invoke(Object listener);
}
