// Stand-in for a callback type of the Flutter plug-ins that the app's code implements; not the real library.
package tasks;

import messaging.ReplyCallback;

/** Handles a message from Dart and answers it through the reply. */
public interface MessageListener {
    void onMessage(Object message, ReplyCallback reply);
}
