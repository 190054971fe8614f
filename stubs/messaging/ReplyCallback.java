// Stand-in for a callback type of the Flutter plug-ins that the app's code implements; not the real library.
package messaging;

/** Receives the reply to a message sent to Dart. */
public interface ReplyCallback {
    void reply(Object reply);
}
