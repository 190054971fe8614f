// Stand-in for the Flutter engine, which this machine lacks: it carries method calls between a caller
// (where Dart would be) and the handlers that the app registers. Not the real library.
package io.flutter.plugin.common;

import calls.CallResult;

import java.util.HashMap;
import java.util.Map;

import messaging.FlutterSink;

/** Delivers method calls to the handler registered for their channel. */
public class BinaryMessenger {
    private final Map<String, FlutterSink> handlers = new HashMap<>();

    void setMethodCallHandler(String channel, FlutterSink handler) {
        handlers.put(channel, handler);
    }

    /** Sends a call as Dart would; a channel without a handler answers notImplemented. */
    public void send(String channel, MethodCall call, CallResult result) {
        FlutterSink handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
