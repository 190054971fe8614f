package com.talvidor.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the app's own entry, as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchRegistersHandlerAndKeepsOnePeriodicRefresh() throws Exception {
        TvDevice.boot(true);
        MainActivity first = TvDevice.launch();
        assertEquals("notImplemented", TvDevice.call(first, "noSuchMethod").outcome);
        assertEquals("success", TvDevice.call(first, "isTv").outcome);

        List<WorkInfo> periodic = WorkManagerImpl.getInstance(TvDevice.context())
                .getWorkInfosForUniqueWork("tv_channel_periodic").get();
        assertEquals(1, periodic.size());
        assertTrue(periodic.get(0).getPeriodicityInfo().getRepeatIntervalMillis() == 6 * 3600_000L);

        TvDevice.launch();
        List<WorkInfo> again = WorkManagerImpl.getInstance(TvDevice.context())
                .getWorkInfosForUniqueWork("tv_channel_periodic").get();
        assertEquals(periodic.get(0).getId(), again.get(0).getId());
        assertEquals(1, again.size());
    }
}
