/*
 * Schedules UpdateTvChannelWorker through WorkManager in two ways: one-time work carrying trending
 * JSON, and a chain repeating every six hours. Both are enqueued only on Leanback devices without
 * a touchscreen, and both require a connected network. The JSON is also stored in AppCache under
 * the same key used for the worker's input data. queryBrowsableChannels separately reads the
 * system TV provider's channel table.
 */
package app.tvchannel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.tv.TvContract;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.Logger;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.NetworkRequestCompat;

import cache.AppCache;

import com.talvidor.movie.UpdateTvChannelWorker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import util.CommonUtils;

public abstract class TvChannelScheduler {

    /**
     * Unique work name for one-time updates; with REPLACE, each new call supersedes any pending
     * request under this name.
     */
    private static final String WORK_TAG_NOW = "tv_channel_now";
    /**
     * Unique name for the periodic chain; with KEEP, repeated calls leave an existing chain and
     * its schedule untouched.
     */
    private static final String WORK_TAG_PERIODIC = "tv_channel_periodic";

    public static final Constraints CONSTRAINTS;

    static {
        LinkedHashSet triggers = new LinkedHashSet<>();
        NetworkType networkType = NetworkType.CONNECTED;
        NetworkRequestCompat networkRequest = new NetworkRequestCompat(null);
        Set triggerSet = CollectionsKt.toSet(triggers);
        // Only a connected network is required; every boolean requirement is false and the
        // content-URI trigger set is empty.
        CONSTRAINTS = new Constraints(networkRequest, networkType, false, false, false, false, -1L, -1L, triggerSet);
    }

    /**
     * Lists the channels as (id, internal provider id, browsable) entries.
     */
    public static ArrayList queryBrowsableChannels(Context context) throws IOException {
        ArrayList channels = new ArrayList<>();
        // Column order here fixes the indices 0, 1 and 2 read in the loop below.
        String[] projection = {"_id", "internal_provider_id", "browsable"};
        Cursor cursor = context.getContentResolver().query(TvContract.Channels.CONTENT_URI, projection, null, null, null);
        // A null cursor yields an empty list. Every row is returned whatever its browsable flag.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id          = cursor.getLong(0);
                    String providerId = cursor.getString(1);
                    // Browsable only when the stored value is exactly 1; any other value,
                    // including 0, gives false.
                    boolean browsable = cursor.getInt(2) == 1;
                    channels.add(new Triple(id, providerId, browsable));
                }
            } catch (Throwable error) {
                // On any error the cursor is closed through closeFinally, which attaches a failure
                // from close as suppressed. The original error is then rethrown; the normal path
                // closes it below.
                try {
                    throw error;
                } finally {
                    CloseableKt.closeFinally(cursor, error);
                }

            }
            cursor.close();
        }
        return channels;

    }

    /**
     * True on Leanback (Android TV) devices without a touchscreen.
     */
    public static boolean isTv(Context context) {
        PackageManager pm = context.getPackageManager();
        // Both checks must hold: a Leanback device that also reports a touchscreen is not treated
        // as TV.
        return pm.hasSystemFeature("android.software.leanback")
                && !pm.hasSystemFeature("android.hardware.touchscreen");
    }

    /**
     * Enqueue a one-time channel update if the device is a Leanback device.
     */
    public static void updateTrendingMovies(
            Context context,
            String trendingJson) {
        // The worker reads the JSON from the cache, so the periodic refresh republishes the latest list.
        AppCache.cache.put("TRENDING_MOVIES_JSON", trendingJson);
        // The cache write above happens on every device; only the work request is limited to TV.
        if (!isTv(context)) {
            return;
        }
        WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(UpdateTvChannelWorker.class)
                .setConstraints(CONSTRAINTS);

        // With null JSON the request carries no input data, though the cache entry above was still
        // written.
        if (trendingJson != null) {
            LinkedHashMap map = new LinkedHashMap<>();
            map.put("TRENDING_MOVIES_JSON", trendingJson);
            Data inputData = new Data(map);
            Data.toByteArrayInternalV1(inputData);

            builder.setInputData(inputData);
        }

        OneTimeWorkRequest workRequest = (OneTimeWorkRequest) builder.build();

        // REPLACE under WORK_TAG_NOW keeps at most one pending one-time update.
        WorkManagerImpl.getInstance(context)
                .enqueueUniqueWork(WORK_TAG_NOW, ExistingWorkPolicy.REPLACE, workRequest);
    }

    /**
     * Schedule a periodic channel refresh every six hours.
     */
    public static void schedulePeriodicUpdate(Context context) {
        if (!isTv(context)) {
            return;
        }
        TimeUnit unit = TimeUnit.HOURS;
        Intrinsics.checkNotNull(unit, "repeatIntervalTimeUnit");

        // Repeat interval of 6 hours, converted to 21,600,000 ms below.
        WorkRequest.Builder builder = new PeriodicWorkRequest.Builder(UpdateTvChannelWorker.class, 6L, unit);
        WorkSpec spec = builder.getWorkSpec$work_runtime_release();
        long durationMs = unit.toMillis(6L);

        String tag = Logger.tagWithPrefix("WorkSpec");
        // Minimum interval is 900,000 ms (15 minutes). With 21,600,000 ms no warning fires, and
        // the interval and flex both come out as 21,600,000.
        if (durationMs < 900000L) {
            Logger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to " + 900000L);
        }
        long repeatInterval = (durationMs < 900000L) ? 900000L : durationMs;
        long flexDuration = (durationMs < 900000L) ? 900000L : durationMs;

        if (repeatInterval < 900000L) {
            Logger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to " + 900000L);
        }
        if (repeatInterval < 900000L) {
            repeatInterval = 900000L;
        }
        spec.intervalDuration = repeatInterval;

        // Flex minimum is 300,000 ms (5 minutes), and flex may not exceed the interval; here flex
        // equals the interval, so neither warning fires.
        if (flexDuration < 300000L) {
            Logger.get().warning(tag, "Flex duration lesser than minimum allowed value; Changed to " + 300000L);
        }
        if (flexDuration > spec.intervalDuration) {
            Logger.get().warning(tag, "Flex duration greater than interval duration; Changed to " + repeatInterval);
        }
        // The bounds passed are 300,000 ms and the interval just stored in spec.intervalDuration,
        // which must be set before this line.
        spec.flexDuration = CommonUtils.coerceIn(flexDuration, 300000L, spec.intervalDuration);

        // Constraints are set on the same builder after the spec edits, so the built request
        // carries both.
        PeriodicWorkRequest periodReq =
                ((PeriodicWorkRequest.Builder) builder.setConstraints(CONSTRAINTS)).build();

        WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
        ExistingWorkPolicy policy = ExistingWorkPolicy.KEEP;
        // Enqueued as a one-request chain under WORK_TAG_PERIODIC; KEEP means an existing chain
        // under that name wins.
        WorkContinuationImpl workChain = new WorkContinuationImpl(
                workManager,
                WORK_TAG_PERIODIC,
                policy,
                Collections.singletonList(periodReq)
        );
        workChain.enqueue();
    }
}
