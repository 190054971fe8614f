/*
 * Checks that updateWatchNext answers the activity's call and queues unique work named
 * tv_watch_next, and that once that work succeeds the Watch Next rows hold exactly the latest
 * list, with seconds turned into milliseconds. Off a TV the call still succeeds but no work is
 * queued.
 */
package com.talvidor.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.tv.TvContract;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** updateWatchNext and the Watch Next row that its worker publishes. */
@RunWith(RobolectricTestRunner.class)
public class WatchNextTest {

    /**
     * The expected strings below list these columns in this order, joined by '|', with null for a
     * column the item did not set.
     */
    private static List<String> watchNextRows() {
        return TvDevice.rows(TvContract.WatchNextPrograms.CONTENT_URI, "title", "poster_art_uri",
                "last_playback_position_millis", "duration_millis", "season_display_number", "episode_display_number");
    }

    @Test
    public void watchNextListReplacesTheRowOnTv() throws Exception {
        TvDevice.boot(true);
        MainActivity activity = TvDevice.launch();
        // With no itemsJson argument the call fails with INVALID_ARGUMENT.
        assertEquals("INVALID_ARGUMENT", TvDevice.call(activity, "updateWatchNext").errorCode);

        assertEquals("success", TvDevice.call(activity, "updateWatchNext", "itemsJson",
                "[{\"subjectId\":\"s1\",\"title\":\"Dune\",\"cover\":\"https://img/dune.jpg\",\"positionSec\":90,\"durationSec\":9000},"
                + "{\"subjectId\":\"s2\",\"title\":\"Dark\",\"cover\":\"https://img/dark.jpg\",\"season\":2,\"episode\":5,"
                + "\"positionSec\":60,\"durationSec\":3600}]").outcome);
        assertEquals(WorkInfo.State.SUCCEEDED, TvDevice.finish("tv_watch_next").getState());
        // positionSec 90 gives 90000 ms and durationSec 9000 gives 9000000 ms; Dune has no season
        // or episode, so those two columns are null.
        assertEquals(List.of("Dune|https://img/dune.jpg|90000|9000000|null|null",
                "Dark|https://img/dark.jpg|60000|3600000|2|5"), watchNextRows());

        TvDevice.call(activity, "updateWatchNext", "itemsJson", "[{\"subjectId\":\"s3\",\"title\":\"Heat\"}]");
        assertEquals(WorkInfo.State.SUCCEEDED, TvDevice.finish("tv_watch_next").getState());
        // The second list has one item with only subjectId and title, so both earlier rows are
        // gone and every other column is null.
        assertEquals(List.of("Heat|null|null|null|null|null"), watchNextRows());
    }

    @Test
    public void offTvNothingIsScheduled() throws Exception {
        TvDevice.boot(false);
        MainActivity activity = TvDevice.launch();
        assertEquals("success", TvDevice.call(activity, "updateWatchNext", "itemsJson", "[]").outcome);
        // Even an empty list succeeds off a TV, yet no work exists under tv_watch_next.
        assertTrue(WorkManagerImpl.getInstance(TvDevice.context()).getWorkInfosForUniqueWork("tv_watch_next").get().isEmpty());
    }
}
