package app.tvchannel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;

import closeables.CloseableUtils;

import collectionutils.CollectionUtils;

import com.talvidor.movie.UpdateTvChannelWorker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import lang.ObjectChecks;

import netrequest.NetworkRequestWrapper;

import tuples.ValueTriple;

import tvcontract.ChannelsContract;

import util.CommonUtils;

import work.DataCodec;
import work.NetworkCondition;
import work.OneTimeRequest;
import work.OneTimeRequestBuilder;
import work.PeriodicRequest;
import work.PeriodicRequestBuilder;
import work.UniqueWorkPolicy;
import work.WorkConstraints;
import work.WorkData;
import work.WorkLogger;

import workimpl.UniqueWorkChain;
import workimpl.WorkScheduler;

import workmodel.WorkDefinition;

import workrequest.RequestBuilder;

public abstract class TvChannelScheduler {

    private static final String WORK_TAG_NOW = "tv_channel_now";
    private static final String WORK_TAG_PERIODIC = "tv_channel_periodic";

    /**
     * Every channel update request built here needs a connected network and has no charging, idle,
     * battery or storage requirement.
     */
    public static final WorkConstraints CONSTRAINTS;

    static {
        Object companion = NetworkRequestWrapper.Companion;
        LinkedHashSet triggers = new LinkedHashSet<>();
        NetworkCondition networkType = NetworkCondition.CONNECTED;
        NetworkRequestWrapper networkRequest = new NetworkRequestWrapper(null);
        Set triggerSet = CollectionUtils.toSet(triggers);
        CONSTRAINTS = new WorkConstraints(networkRequest, networkType, false, false, false, false, -1L, -1L, triggerSet);
    }

    /**
     * Lists the channels as (id, internal provider id, browsable) entries.
     */
    public static ArrayList queryBrowsableChannels(Context context) throws IOException {
        // Row columns follow the projection order: 0 id, 1 internal provider id, 2 browsable,
        // which is true only for the value 1.
        ArrayList channels = new ArrayList<>();
        String[] projection = {"_id", "internal_provider_id", "browsable"};
        // A null cursor gives an empty list instead of an error.
        Cursor cursor = context.getContentResolver().query(ChannelsContract.CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id          = cursor.getLong(0);
                    String providerId = cursor.getString(1);
                    boolean browsable = cursor.getInt(2) == 1;
                    channels.add(new ValueTriple(id, providerId, browsable));
                }
            } catch (Throwable error) {
                // Rethrows the original error after closing the cursor, so the close does not mask
                // it.
                try {
                    throw error;
                } finally {
                    CloseableUtils.closeFinally(cursor, error);
                }

            }
            cursor.close();
        }
        return channels;

    }

    /**
     * True on Leanback (Android TV) devices without a touchscreen.
     */
    public static boolean isLeanbackDevice(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature("android.software.leanback")
                && !pm.hasSystemFeature("android.hardware.touchscreen");
    }

    /**
     * Enqueue a one-time channel update if the device is a Leanback device.
     */
    public static void enqueueTrendingUpdate(
            Context context,
            String trendingJson) {
        // Devices that are not Leanback TVs get no request and no error.
        if (!isLeanbackDevice(context)) {
            return;
        }
        // A new one-time request is enqueued under the fixed tag WORK_TAG_NOW.
        RequestBuilder builder = (OneTimeRequestBuilder) new OneTimeRequestBuilder(UpdateTvChannelWorker.class)
                .setConstraints(CONSTRAINTS);

        // Without JSON the worker gets no input data and must handle a missing
        // TRENDING_MOVIES_JSON key.
        if (trendingJson != null) {
            LinkedHashMap map = new LinkedHashMap<>();
            map.put("TRENDING_MOVIES_JSON", trendingJson);
            WorkData inputData = new WorkData(map);
            DataCodec.toByteArray(inputData);

            ((WorkDefinition) builder.workSpec).inputData = inputData;
        }

        OneTimeRequest workRequest = (OneTimeRequest) builder.build();

        WorkScheduler.getInstance(context)
                .enqueueUniqueWork(WORK_TAG_NOW, workRequest);
    }

    /**
     * Schedule a periodic channel refresh every six hours.
     */
    public static void schedulePeriodicUpdate(Context context) {
        // Devices that are not Leanback TVs get no periodic work.
        if (!isLeanbackDevice(context)) {
            return;
        }
        TimeUnit unit = TimeUnit.HOURS;
        ObjectChecks.checkNotNull(unit, "repeatIntervalTimeUnit");

        RequestBuilder builder = new PeriodicRequestBuilder(UpdateTvChannelWorker.class);
        WorkDefinition spec = (WorkDefinition) builder.workSpec;
        // 6 hours is 21,600,000 ms, well above the 900,000 ms (15 minute) minimum, so no clamp
        // applies.
        long durationMs = unit.toMillis(6L);

        String tag = WorkDefinition.TAG;
        if (durationMs < 900000L) {
            WorkLogger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to " + 900000L);
        }
        long repeatInterval = (durationMs < 900000L) ? 900000L : durationMs;
        // Flex equals the full interval, so each run may happen at any point in the six-hour
        // window.
        long flexDuration = (durationMs < 900000L) ? 900000L : durationMs;

        if (repeatInterval < 900000L) {
            WorkLogger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to " + 900000L);
        }
        if (repeatInterval < 900000L) {
            repeatInterval = 900000L;
        }
        spec.intervalDuration = repeatInterval;

        if (flexDuration < 300000L) {
            WorkLogger.get().warning(tag, "Flex duration lesser than minimum allowed value; Changed to " + 300000L);
        }
        if (flexDuration > spec.intervalDuration) {
            WorkLogger.get().warning(tag, "Flex duration greater than interval duration; Changed to " + repeatInterval);
        }
        // Flex is held between 300,000 ms (5 minutes) and the interval; here it stays at
        // 21,600,000 ms.
        spec.flexDuration = CommonUtils.coerceIn(flexDuration, 300000L, spec.intervalDuration);

        PeriodicRequest periodReq =
                (PeriodicRequest) ((PeriodicRequestBuilder) builder.setConstraints(CONSTRAINTS)).build();

        WorkScheduler workManager = WorkScheduler.getInstance(context);
        // KEEP leaves an already scheduled periodic job in place, so calling this on each launch
        // does not reset its timer.
        UniqueWorkPolicy policy = UniqueWorkPolicy.KEEP;
        UniqueWorkChain workChain = new UniqueWorkChain(
                workManager,
                WORK_TAG_PERIODIC,
                policy,
                Collections.singletonList(periodReq)
        );
        workChain.enqueue();
    }
}
