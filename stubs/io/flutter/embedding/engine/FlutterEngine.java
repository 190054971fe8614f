// Stand-in for the Flutter engine, which this machine lacks: it carries method calls between a caller
// (where Dart would be) and the handlers that the app registers. Not the real library.
package io.flutter.embedding.engine;

import io.flutter.plugin.common.BinaryMessenger;

/** The engine that runs the Dart UI; here only its messenger. */
public class FlutterEngine {
    private final BinaryMessenger dartExecutor = new BinaryMessenger();

    public BinaryMessenger getDartExecutor() {
        return dartExecutor;
    }
}
