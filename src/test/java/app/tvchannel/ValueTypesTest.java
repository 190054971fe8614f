/*
 * Checks that Subject, Cover and WatchNextItem compare, hash and print by every field. It also
 * checks that ProcessUtils reports the running app's process name, and that a BaseConstraintLayout
 * keeps the context it was built with.
 */
package app.tvchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.work.ProcessUtils;

import widget.BaseConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The types that carry the workers' JSON, and the process name. */
@RunWith(RobolectricTestRunner.class)
public class ValueTypesTest {

    @Test
    public void equalityHashAndTextCoverEveryField() {
        // Subject takes title, cover, id, description, type, release date and genre. Changing only
        // the nested cover's url, or nulling only the genre, breaks equality.
        Subject subject = new Subject("Dune", new Cover("u"), "m1", "Desert", 1, "2021", "Sci-Fi");
        assertEquals(subject, new Subject("Dune", new Cover("u"), "m1", "Desert", 1, "2021", "Sci-Fi"));
        assertEquals(subject.hashCode(), new Subject("Dune", new Cover("u"), "m1", "Desert", 1, "2021", "Sci-Fi").hashCode());
        assertNotEquals(subject, new Subject("Dune", new Cover("v"), "m1", "Desert", 1, "2021", "Sci-Fi"));
        assertNotEquals(subject, new Subject("Dune", new Cover("u"), "m1", "Desert", 1, "2021", null));
        assertEquals(new Cover(null), new Cover(null));
        // A Cover with a null url hashes to 0 and equals another such Cover.
        assertEquals(0, new Cover(null).hashCode());
        assertEquals("Subject(title=Dune, cover=Cover(url=u), subjectId=m1, description=Desert, subjectType=1, "
                + "releaseDate=2021, genre=Sci-Fi)", subject.toString());

        // WatchNextItem takes subjectId, title, cover, subjectType, season, episode, positionSec,
        // durationSec and updatedAt, in that order. Even a change in updatedAt alone breaks
        // equality.
        WatchNextItem item = new WatchNextItem("s1", "Dark", "c", 2, 1, 5, 60L, 3600L, 9L);
        assertEquals(item, new WatchNextItem("s1", "Dark", "c", 2, 1, 5, 60L, 3600L, 9L));
        assertEquals(item.hashCode(), new WatchNextItem("s1", "Dark", "c", 2, 1, 5, 60L, 3600L, 9L).hashCode());
        assertNotEquals(item, new WatchNextItem("s1", "Dark", "c", 2, 1, 5, 61L, 3600L, 9L));
        assertNotEquals(item, new WatchNextItem("s1", "Dark", "c", 2, 1, 5, 60L, 3600L, 10L));
        assertEquals("WatchNextItem(subjectId=s1, title=Dark, cover=c, subjectType=2, season=1, episode=5, "
                + "positionSec=60, durationSec=3600, updatedAt=9)", item.toString());
    }

    @Test
    public void currentProcessNameIsTheAppsProcess() {
        assertEquals(RuntimeEnvironment.getApplication().getApplicationInfo().processName, ProcessUtils.currentProcessName());
    }

    @Test
    public void baseConstraintLayoutIsBuiltOnItsContext() {
        // The empty anonymous subclass lets the test build the layout directly from the
        // application context.
        assertEquals(RuntimeEnvironment.getApplication(), new BaseConstraintLayout(RuntimeEnvironment.getApplication()) {}.getContext());
    }
}
