package com.talvidor.movie;

import androidx.annotation.NonNull;

import app.bridge.MessageDispatcher;
import app.tvchannel.TvChannelScheduler;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * The app's only screen: the Flutter UI, whose native calls on {@link #CHANNEL} are answered by a
 * {@link MessageDispatcher}.
 */
public class MainActivity extends FlutterActivity {
    /**
     * The Dart side must open a MethodChannel with this exact name, or its calls get no answer.
     */
    public static final String CHANNEL = "com.talvidor.movie/native";

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // This runs after super, on the engine's Dart executor.
        new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL)
                .setMethodCallHandler(new MessageDispatcher(0, this));
        // This runs on every engine setup. The tests show that a second launch keeps the one
        // periodic work, and that a phone gets none.
        TvChannelScheduler.schedulePeriodicUpdate(getApplicationContext());
    }
}
