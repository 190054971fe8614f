/*
 * Holds app-wide state in atomic holders so threads can read and swap values without locking;
 * started begins false and each state reference begins at UNKNOWN.
 */
package app.state;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class AppState {

    public final Context appContext;
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final AtomicReference<ConnectivityState> connectivityState =
            new AtomicReference<>(ConnectivityState.UNKNOWN);
    public final AtomicReference<PlaybackState> playbackState =
            new AtomicReference<>(PlaybackState.UNKNOWN);
    public final AtomicReference<SyncState> syncState =
            new AtomicReference<>(SyncState.UNKNOWN);

    public AppState(Context appContext) {
        this.appContext = appContext;
    }
}
