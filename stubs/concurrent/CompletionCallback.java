// Stand-in for a callback type of the Flutter plug-ins that the app's code implements; not the real library.
package concurrent;

/** Completed with a result. */
public interface CompletionCallback {
    void complete(Object result);
}
