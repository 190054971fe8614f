// Stand-in for a callback type of the Flutter plug-ins that the app's code implements; not the real library.
package jobmodel;

/** Receives a result. */
public interface ResultCallback {
    void onResult(Object result);
}
