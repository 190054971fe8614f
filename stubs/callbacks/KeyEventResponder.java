// Stand-in for a callback type of the Flutter plug-ins that the app's code implements; not the real library.
package callbacks;

/** Told whether the framework handled a key event. */
public interface KeyEventResponder {
    void onHandled(boolean handled);
}
