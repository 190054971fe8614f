// Stand-in for the Flutter engine, which this machine lacks: it carries method calls between a caller
// (where Dart would be) and the handlers that the app registers. Not the real library.
package io.flutter.plugin.common;

import messaging.FlutterSink;

/** A named channel for method calls. */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(FlutterSink handler) {
        messenger.setMethodCallHandler(name, handler);
    }
}
