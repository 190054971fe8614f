// Stand-in for a callback type of the Flutter plug-ins that the app's code implements; not the real library.
package views;

/** Receives the result of a finished task. */
public interface EventSink {
    void onSuccess(Object result);
}
