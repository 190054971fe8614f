package com.talvidor.movie;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.tvchannel.Subject;

import cache.AppCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Publishes the cached trending-movies list as a preview channel on the TV home screen. The
 * channel is reused if one already exists, otherwise it is created.
 */
public final class UpdateTvChannelWorker extends Worker {
    @Override
    public final ListenableWorker.Result doWork() {
        String json;
        Long channelId;
        Uri uri;
        String intent;
        Object cached = AppCache.cache.get("TRENDING_MOVIES_JSON");
        String lastPathSegment = null;
        if (cached instanceof String) {
            json = (String) cached;
        } else {
            json = null;
        }
        // With no cached JSON, the worker fails before any channel is read or created.
        if (json == null || json.length() == 0) {
            return new ListenableWorker.Result.Failure();
        }
        String[] projection = {"_id"};
        Context context = getApplicationContext();
        ContentResolver contentResolver = context.getContentResolver();
        Uri channelsUri = TvContract.Channels.CONTENT_URI;
        // Only the first row is used. The app's existing channel id is taken as the first _id
        // returned, so at most one channel is expected.
        Cursor query = contentResolver.query(channelsUri, projection, null, null, null);
        if (query != null) {
            Cursor cursor = query;
            try {
                boolean moveToFirst = cursor.moveToFirst();
                if (moveToFirst) {
                    channelId = Long.valueOf(cursor.getLong(0));
                } else {
                    channelId = null;
                }
            } catch (Throwable error) {
                // The cursor is closed on both the error path and the normal path; closeFinally
                // attaches any close failure to the original error.
                try {
                    throw error;
                } finally {
                    CloseableKt.closeFinally(cursor, error);
                }
            }
            CloseableKt.closeFinally(cursor, null);
        } else {
            channelId = null;
        }
        if (channelId == null) {
            ContentValues builder = new ContentValues();
            builder.put("type", "TYPE_PREVIEW");
            builder.put("display_name", "Trending Movies");
            Uri parse = Uri.parse("flutter-tv-app://com.talvidor.movie/home");
            if (parse != null) {
                uri = parse;
            } else {
                uri = null;
            }
            if (uri == null) {
                intent = null;
            } else {
                intent = uri.toString();
            }
            builder.put("app_link_intent_uri", intent);
            builder.put("description", "The latest and most popular movies right now.");

            ContentResolver channelResolver = context.getContentResolver();
            ContentValues values = new ContentValues(builder);
            int sdkInt = Build.VERSION.SDK_INT;
            // Channel columns absent from older TV provider schemas are stripped so that the
            // insert does not name unknown columns. The global_content_id column needs API 30.
            if (sdkInt < 26) {
                values.remove("internal_provider_id");
                values.remove("transient");
                values.remove("configuration_display_order");
                values.remove("system_channel_key");
            }
            if (sdkInt < 30) {
                values.remove("global_content_id");
            }
            // These flags are removed before every insert, whatever the API level, so the inserted
            // row never sets them itself.
            values.remove("browsable");
            values.remove("locked");
            values.remove("system_approved");
            Uri insert = channelResolver.insert(channelsUri, values);
            if (insert != null) {
                lastPathSegment = insert.getLastPathSegment();
            }
            if (lastPathSegment == null) {
                channelId = null;
            } else {
                // The new channel id is the numeric last segment of the returned row URI; a
                // missing or non-numeric segment leaves the id null and the worker fails.
                channelId = StringsKt.toLongOrNull(lastPathSegment);
            }
            if (channelId != null) {
                long longValue = channelId.longValue();
                // The launcher icon is written as the channel logo, as a full-quality PNG.
                Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                Uri buildChannelLogoUri = TvContract.buildChannelLogoUri(longValue);
                try {
                    OutputStream openOutputStream = context.getContentResolver().openOutputStream(buildChannelLogoUri);
                    try {
                        decodeResource.compress(Bitmap.CompressFormat.PNG, 100, openOutputStream);
                        openOutputStream.flush();
                    } catch (Throwable error) {
                        if (openOutputStream != null) {
                            try {
                                openOutputStream.close();
                            } catch (Throwable closeError) {
                                error.addSuppressed(closeError);
                            }
                        }
                        throw error;
                    }
                    openOutputStream.close();
                } catch (SQLiteException | IOException e) {
                    Log.i("ChannelLogoUtils", "Failed to store the logo to the system content provider.\n", e);
                }
            }
        }
        if (channelId == null) {
            return new ListenableWorker.Result.Failure();
        }
        long channelIdValue = channelId.longValue();
        // On API 26 and above the system is asked to make the channel visible on the home screen.
        if (Build.VERSION.SDK_INT >= 26) {
            TvContract.requestChannelBrowsable(context, channelIdValue);
        }
        // All previews already in this channel are removed first, so each run replaces the
        // previous set rather than appending to it.
        context.getContentResolver().delete(TvContract.PreviewPrograms.CONTENT_URI, "channel_id = ?", new String[]{String.valueOf(channelIdValue)});
        Gson gson = new Gson();
        // Gson parses the JSON into a list of subjects; an input of "null" would yield null, which
        // the following check rejects.
        Object parsed = gson.fromJson(json, new TypeToken<List<Subject>>() {}.getType());
        Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
        List<?> list = (List<?>) parsed;
        ArrayList<ContentValues> programs = new ArrayList<>(list.size());
        Iterator<?> iterator = list.iterator();
        while (iterator.hasNext()) {
            Subject subject = (Subject) iterator.next();
            ContentValues program = new ContentValues();
            program.put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, channelIdValue);
            program.put(TvContract.PreviewPrograms.COLUMN_TYPE, TvContract.PreviewPrograms.TYPE_MOVIE);
            program.put(TvContract.PreviewPrograms.COLUMN_TITLE, subject.title);
            program.put(TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION, subject.description);
            program.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI, subject.cover != null ? subject.cover.url : null);
            program.put(TvContract.PreviewPrograms.COLUMN_CONTENT_ID, subject.subjectId);
            program.put(TvContract.PreviewPrograms.COLUMN_RELEASE_DATE, subject.releaseDate);
            program.put("genre", subject.genre);
            programs.add(program);
        }
        // When there are no programs, no bulk insert is made and the channel is left empty after
        // the delete above.
        if (!programs.isEmpty()) {
            ArrayList<ContentValues> valuesList = new ArrayList<>(programs.size());
            Iterator<ContentValues> it = programs.iterator();
            while (it.hasNext()) {
                ContentValues program = it.next();
                program.getClass();
                ContentValues programValues = new ContentValues(program);
                int sdkInt = Build.VERSION.SDK_INT;
                // Program columns unknown before API 26 are stripped, as with the channel values.
                if (sdkInt < 26) {
                    programValues.remove("review_rating_style");
                    programValues.remove("review_rating");
                }
                if (sdkInt < 26) {
                    programValues.remove("internal_provider_id");
                    programValues.remove("preview_video_uri");
                    programValues.remove("last_playback_position_millis");
                    programValues.remove("duration_millis");
                    programValues.remove("intent_uri");
                    programValues.remove("transient");
                    programValues.remove("type");
                    programValues.remove("poster_art_aspect_ratio");
                    programValues.remove("poster_thumbnail_aspect_ratio");
                    programValues.remove("logo_uri");
                    programValues.remove("availability");
                    programValues.remove("starting_price");
                    programValues.remove("offer_price");
                    programValues.remove("release_date");
                    programValues.remove("item_count");
                    programValues.remove("live");
                    programValues.remove("interaction_count");
                    programValues.remove("author");
                    programValues.remove("content_id");
                    programValues.remove("logo_content_description");
                    programValues.remove("genre");
                    programValues.remove("start_time_utc_millis");
                    programValues.remove("end_time_utc_millis");
                    programValues.remove("preview_audio_uri");
                    programValues.remove("tv_series_item_type");
                }
                // This flag is removed before every insert, whatever the API level.
                programValues.remove("browsable");
                if (sdkInt < 26) {
                    programValues.remove("channel_id");
                    programValues.remove("weight");
                }
                valuesList.add(programValues);
            }
            // All programs go in a single bulkInsert call instead of one insert per row.
            ContentValues[] contentValuesArr = valuesList.toArray(new ContentValues[0]);
            context.getContentResolver().bulkInsert(TvContract.PreviewPrograms.CONTENT_URI, contentValuesArr);
        }
        // Success carries no output data.
        return new ListenableWorker.Result.Success(Data.EMPTY);
    }

    public UpdateTvChannelWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        Intrinsics.checkNotNullParameter(workerParams, "workerParams");
    }
}
