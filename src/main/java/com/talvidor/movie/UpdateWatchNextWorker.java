/*
 * Turns the JSON list under WATCH_NEXT_JSON into one Watch Next row per item and swaps those rows
 * in through the content resolver. All rows are built first; then the app's existing Watch Next
 * rows are deleted and the new ones are inserted in a single bulk call. A missing or empty input
 * returns Failure before the provider is touched.
 */
package com.talvidor.movie;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.tv.TvContract;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.tvchannel.WatchNextItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Publishes the WatchNextItem list given as WATCH_NEXT_JSON to the TV home screen's Watch Next
 * row. Each run replaces the app's earlier entries.
 */
public final class UpdateWatchNextWorker extends Worker {
    @Override
    public final ListenableWorker.Result doWork() {
        String json = getInputData().getString("WATCH_NEXT_JSON");
        if (json == null || json.length() == 0) {
            return new ListenableWorker.Result.Failure();
        }
        // Gson fills the WatchNextItem fields by their JSON names. Malformed JSON throws out of
        // doWork instead of returning Failure.
        List<WatchNextItem> items = new Gson().fromJson(json, new TypeToken<List<WatchNextItem>>() {}.getType());
        // If the JSON text is null, fromJson returns null, and this check turns that into an
        // exception.
        Intrinsics.checkNotNullExpressionValue(items, "fromJson(...)");
        ContentValues[] rows = new ContentValues[items.size()];
        for (int i = 0; i < rows.length; i++) {
            WatchNextItem item = items.get(i);
            ContentValues values = new ContentValues();
            // An item with an episode number is an episode of a series, any other a movie.
            values.put(TvContract.WatchNextPrograms.COLUMN_TYPE, item.episode != null
                    ? TvContract.WatchNextPrograms.TYPE_TV_EPISODE : TvContract.WatchNextPrograms.TYPE_MOVIE);
            // Every row is marked as continue-watching, whatever its position or duration.
            values.put(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE);
            values.put(TvContract.WatchNextPrograms.COLUMN_CONTENT_ID, item.subjectId);
            values.put(TvContract.WatchNextPrograms.COLUMN_TITLE, item.title);
            values.put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI, item.cover);
            if (item.positionSec != null) {
                // Seconds become milliseconds in long arithmetic; for example, 60 gives 60000.
                // When the position is absent, the column is left unset.
                values.put(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, item.positionSec * 1000L);
            }
            if (item.durationSec != null) {
                values.put(TvContract.WatchNextPrograms.COLUMN_DURATION_MILLIS, item.durationSec * 1000L);
            }
            if (item.season != null) {
                // Season and episode are stored as display text, so a season of 1 becomes "1".
                values.put(TvContract.WatchNextPrograms.COLUMN_SEASON_DISPLAY_NUMBER, String.valueOf(item.season));
            }
            if (item.episode != null) {
                values.put(TvContract.WatchNextPrograms.COLUMN_EPISODE_DISPLAY_NUMBER, String.valueOf(item.episode));
            }
            rows[i] = values;
        }
        // The provider answers the app with its own rows only, so this removes the earlier list.
        ContentResolver resolver = getApplicationContext().getContentResolver();
        // Because the delete comes before the insert, an input of "[]" empties the app's Watch
        // Next row.
        resolver.delete(TvContract.WatchNextPrograms.CONTENT_URI, null, null);
        resolver.bulkInsert(TvContract.WatchNextPrograms.CONTENT_URI, rows);
        return new ListenableWorker.Result.Success(Data.EMPTY);
    }

    public UpdateWatchNextWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }
}
