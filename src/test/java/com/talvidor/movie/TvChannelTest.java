/*
 * Drives updateTrendingMovies through the method channel on a simulated TV, then reads the system
 * TV provider to check the preview channel and programs that the tv_channel_now work writes. The
 * first call creates one channel, with a logo file and one program per movie. A later call reuses
 * that channel, replaces its programs, and keeps the stored API base when the new one is blank. A
 * missing moviesJson is refused at once, while an empty one is accepted but makes the work fail.
 */
package com.talvidor.movie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.media.tv.TvContract;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import app.tvchannel.TvChannelScheduler;

import java.io.File;
import java.util.List;

import kotlin.Triple;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** updateTrendingMovies, the preview channel that its worker publishes, and the channel listing. */
@RunWith(RobolectricTestRunner.class)
public class TvChannelTest {
    /**
     * Two movies: the first has every field, and the second lacks releaseDate and genre, which the
     * program rows then show as null.
     */
    private static final String TWO_MOVIES = "[{\"title\":\"Dune\",\"cover\":{\"url\":\"https://img/dune.jpg\"},"
            + "\"subjectId\":\"m1\",\"description\":\"Desert\",\"releaseDate\":\"2021-10-22\",\"genre\":\"Sci-Fi\"},"
            + "{\"title\":\"Heat\",\"cover\":{\"url\":\"https://img/heat.jpg\"},\"subjectId\":\"m2\",\"description\":\"Crime\"}]";

    private MainActivity activity;

    /**
     * Each test starts on a freshly booted TV with the activity launched.
     */
    @Before
    public void startTv() throws Exception {
        TvDevice.boot(true);
        activity = TvDevice.launch();
        // The six-hourly refresh that the launch scheduled would race the calls below.
        WorkManagerImpl.getInstance(TvDevice.context()).cancelUniqueWork("tv_channel_periodic").getResult().get();
    }

    @Test
    public void updateTrendingMoviesStoresSettingsAndPublishesTheChannel() throws Exception {
        TvDevice.Answer answer = TvDevice.call(activity, "updateTrendingMovies",
                "moviesJson", TWO_MOVIES, "apiBase", "https://api.example", "rankingId", "top");
        // The call only queues the work; finish then runs WorkManager until that work is done.
        assertEquals("success", answer.outcome);
        assertEquals(WorkInfo.State.SUCCEEDED, TvDevice.finish("tv_channel_now").getState());

        List<String> channels = TvDevice.rows(TvContract.Channels.CONTENT_URI, "_id", "type", "display_name", "app_link_intent_uri");
        assertEquals(1, channels.size());
        // The provider assigns the channel id, so it is read from the first column and reused in
        // the expected rows.
        String channelId = channels.get(0).split("\\|")[0];
        assertEquals(channelId + "|TYPE_PREVIEW|Trending Movies|flutter-tv-app://com.talvidor.movie/home", channels.get(0));
        // The logo is saved under filesDir in a file named after the channel id, and it must not
        // be empty.
        assertTrue(new File(TvDevice.context().getFilesDir(), "channel-" + channelId + "-logo.png").length() > 0);
        assertEquals(List.of(
                channelId + "|Dune|Desert|https://img/dune.jpg|m1|2021-10-22|Sci-Fi",
                channelId + "|Heat|Crime|https://img/heat.jpg|m2|null|null"),
                TvDevice.rows(TvContract.PreviewPrograms.CONTENT_URI, "channel_id", "title", "short_description",
                        "poster_art_uri", "content_id", "release_date", "genre"));

        // The channel listing shows the channel; the app does not make it browsable itself.
        List<Triple> listed = TvChannelScheduler.queryBrowsableChannels(TvDevice.context());
        assertEquals(1, listed.size());
        // The first value of each listed triple is the channel's id.
        assertEquals(Long.valueOf(channelId), listed.get(0).getFirst());
        assertEquals(false, listed.get(0).getThird());

        // A blank apiBase keeps the stored one; the new list reuses the channel and replaces the programs.
        TvDevice.call(activity, "updateTrendingMovies", "moviesJson",
                "[{\"title\":\"Alien\",\"subjectId\":\"m3\"}]", "apiBase", " ", "rankingId", "new");
        assertEquals(WorkInfo.State.SUCCEEDED, TvDevice.finish("tv_channel_now").getState());
        // The second update leaves a single channel row, so no second channel was made.
        assertEquals(1, TvDevice.rows(TvContract.Channels.CONTENT_URI, "_id").size());
        assertEquals(List.of(channelId + "|Alien"), TvDevice.rows(TvContract.PreviewPrograms.CONTENT_URI, "channel_id", "title"));
        // The settings live in a private SharedPreferences file: api keeps the first, non-blank
        // base, while ranking takes the new value.
        SharedPreferences prefs = TvDevice.context().getSharedPreferences("noonflix_tv", 0);
        assertArrayEquals(new String[] {"https://api.example", "new"},
                new String[] {prefs.getString("api", null), prefs.getString("ranking", null)});
    }

    @Test
    public void missingOrEmptyMoviesJsonFails() throws Exception {
        // With no arguments the call errors before anything is stored, so no api setting exists.
        assertEquals("INVALID_ARGUMENT", TvDevice.call(activity, "updateTrendingMovies").errorCode);
        assertFalse(TvDevice.context().getSharedPreferences("noonflix_tv", 0).contains("api"));

        // An empty string passes the call's own check, but the queued work fails and no channel is
        // created.
        assertEquals("success", TvDevice.call(activity, "updateTrendingMovies", "moviesJson", "").outcome);
        assertEquals(WorkInfo.State.FAILED, TvDevice.finish("tv_channel_now").getState());
        assertEquals(0, TvDevice.rows(TvContract.Channels.CONTENT_URI, "_id").size());
    }
}
