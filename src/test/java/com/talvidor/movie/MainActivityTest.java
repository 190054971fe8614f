/*
 * Launches the activity on a simulated TV or phone and sends method calls through the Flutter
 * channel, checking the answers and the WorkManager and content provider state they leave. A TV
 * gets one periodic channel refresh, which a second launch keeps; a phone gets none. installApk
 * hands a cached APK to the system installer through a content URI and rejects missing files and
 * files outside the cache.
 */
package com.talvidor.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, as the launcher opens the app, and the method calls that answer from the device itself. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchRegistersHandlerAndKeepsOnePeriodicRefresh() throws Exception {
        TvDevice.boot(true);
        MainActivity first = TvDevice.launch();
        // An unknown method is answered as not implemented, not as an error.
        assertEquals("notImplemented", TvDevice.call(first, "noSuchMethod").outcome);
        // isTv is true on the device that boot(true) sets up with leanback and no touchscreen.
        assertEquals(true, TvDevice.call(first, "isTv").result);

        List<WorkInfo> periodic = WorkManagerImpl.getInstance(TvDevice.context())
                .getWorkInfosForUniqueWork("tv_channel_periodic").get();
        assertEquals(1, periodic.size());
        // The refresh repeats every six hours: 6 × 3,600,000 ms is 21,600,000 ms.
        assertTrue(periodic.get(0).getPeriodicityInfo().getRepeatIntervalMillis() == 6 * 3600_000L);

        TvDevice.launch();
        List<WorkInfo> again = WorkManagerImpl.getInstance(TvDevice.context())
                .getWorkInfosForUniqueWork("tv_channel_periodic").get();
        // The work id is the same after the second launch, so the existing periodic work was kept
        // rather than replaced.
        assertEquals(periodic.get(0).getId(), again.get(0).getId());
        assertEquals(1, again.size());
    }

    @Test
    public void phoneIsNoTvAndGetsNoRefresh() throws Exception {
        TvDevice.boot(false);
        MainActivity activity = TvDevice.launch();
        assertEquals(false, TvDevice.call(activity, "isTv").result);
        assertTrue(WorkManagerImpl.getInstance(TvDevice.context())
                .getWorkInfosForUniqueWork("tv_channel_periodic").get().isEmpty());
    }

    @Test
    public void installApkOpensTheInstallerOnTheUpdatesProvider() throws Exception {
        TvDevice.boot(true);
        MainActivity activity = TvDevice.launch();
        File apk = new File(activity.getCacheDir(), "update.apk");
        // A single byte is enough, because only the file's existence and location matter here.
        Files.write(apk.toPath(), new byte[] {1});
        assertEquals("success", TvDevice.call(activity, "installApk", "path", apk.getPath()).outcome);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The cached file is exposed through the updates authority under the updates_cache path,
        // keeping its file name.
        assertEquals("content://com.talvidor.movie.updates/updates_cache/update.apk", intent.getData().toString());
        // The read grant lets the installer open the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        assertEquals("INVALID_ARGUMENT", TvDevice.call(activity, "installApk", "path", apk.getPath() + ".missing").errorCode);
        File outside = File.createTempFile("outside", ".apk");
        outside.deleteOnExit();
        // A temporary file outside the cache folder fails with INSTALL_FAILED, while a path that
        // does not exist fails earlier with INVALID_ARGUMENT.
        assertEquals("INSTALL_FAILED", TvDevice.call(activity, "installApk", "path", outside.getPath()).errorCode);
    }

    @Test
    public void tvContentProviderDoesNothing() {
        Uri uri = Uri.parse("content://com.talvidor.movie.tv/programs");
        ContentResolver resolver = TvDevice.context().getContentResolver();
        // The app's own TV provider answers every operation with null or 0.
        assertNull(resolver.query(uri, null, null, null, null));
        assertNull(resolver.insert(uri, new ContentValues()));
        assertEquals(0, resolver.delete(uri, null, null));
        assertEquals(0, resolver.update(uri, new ContentValues(), null, null));
    }
}
