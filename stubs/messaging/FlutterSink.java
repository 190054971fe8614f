// Stand-in for a callback type of the Flutter plug-ins that the app's code implements; not the real library.
package messaging;

import calls.CallResult;

import io.flutter.plugin.common.MethodCall;

/** Handles a method call sent from Dart on a method channel. */
public interface FlutterSink {
    void onMethodCall(MethodCall call, CallResult result);
}
