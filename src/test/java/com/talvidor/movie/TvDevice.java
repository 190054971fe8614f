package com.talvidor.movie;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;

import androidx.startup.AppInitializer;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import cache.AppCache;

import calls.CallResult;

import io.flutter.plugin.common.MethodCall;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import tvhost.SystemTvProvider;

/** The device's part in the tests: a TV (or a phone), its TV provider, its network and WorkManager. */
final class TvDevice {
    private TvDevice() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Makes the device a TV or a phone, registers the system TV provider, gives it a validated
     * network, and starts WorkManager as the process start does.
     */
    static void boot(boolean tv) throws Exception {
        // A TV has leanback and no touchscreen; boot(false) reverses both.
        shadowOf(context().getPackageManager()).setSystemFeature("android.software.leanback", tv);
        shadowOf(context().getPackageManager()).setSystemFeature("android.hardware.touchscreen", !tv);
        // The system TV provider sits at the authority that TvContract's uris use.
        Robolectric.setupContentProvider(SystemTvProvider.class, "android.media.tv");
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The active network gets internet and validated capabilities.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Static state is reset before the startup provider runs, so WorkManager starts fresh.
        newProcess();
        // Opening and closing a client of the startup provider starts WorkManager as a process
        // start does.
        context().getContentResolver().acquireContentProviderClient("com.talvidor.movie.androidx-startup").close();
    }

    /**
     * The startup library, WorkManager and the app's cache keep static state, which a new process
     * starts without.
     */
    static void newProcess() throws Exception {
        // These private static fields are reached by reflection. If a library renames one,
        // getDeclaredField throws NoSuchFieldException.
        for (Field field : new Field[] {AppInitializer.class.getDeclaredField("sInstance"),
                WorkManagerImpl.class.getDeclaredField("sDefaultInstance"),
                WorkManagerImpl.class.getDeclaredField("sDelegatedInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        AppCache.cache.clear();
    }

    static MainActivity launch() {
        // setup runs the activity through create and resume, which configures the Flutter engine
        // and the channel handler.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Sends a method call to the app as Dart would, and returns what came back. */
    static Answer call(MainActivity activity, String method, Object... keysAndValues) {
        // Keys sit at even positions and values at odd ones. An odd count throws
        // ArrayIndexOutOfBoundsException.
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Answer answer = new Answer();
        // Tests read the Answer as soon as send returns.
        activity.getFlutterEngine().getDartExecutor().send(MainActivity.CHANNEL, new MethodCall(method, arguments), answer);
        return answer;
    }

    /** The rows of a TV provider table, each as its columns' values joined by "|". */
    static List<String> rows(Uri uri, String... columns) {
        List<String> rows = new ArrayList<>();
        // Values are read in the order of the columns given. A null value joins as "null".
        try (Cursor cursor = context().getContentResolver().query(uri, columns, null, null, null)) {
            while (cursor.moveToNext()) {
                String[] values = new String[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = cursor.getString(i);
                }
                rows.add(String.join("|", values));
            }
        }
        return rows;
    }

    /** Runs WorkManager until the unique work has finished, and returns its last run. */
    static WorkInfo finish(String uniqueName) throws Exception {
        // Up to 200 rounds with a 10 ms sleep, about 2 s, before it fails. Each round idles the
        // main looper, and only the first WorkInfo is checked.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> infos = WorkManagerImpl.getInstance(context()).getWorkInfosForUniqueWork(uniqueName).get();
            if (!infos.isEmpty() && infos.get(0).getState().isFinished()) {
                return infos.get(0);
            }
            Thread.sleep(10);
        }
        throw new AssertionError(uniqueName + " did not finish");
    }

    /** What a method call answered. */
    static final class Answer implements CallResult {
        String outcome;
        Object result;
        String errorCode;

        @Override
        public void success(Object result) {
            this.outcome = "success";
            this.result = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // The error message and details are not kept.
            this.outcome = "error";
            this.errorCode = errorCode;
        }

        @Override
        public void notImplemented() {
            this.outcome = "notImplemented";
        }
    }
}
