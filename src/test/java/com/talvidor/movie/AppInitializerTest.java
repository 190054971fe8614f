/*
 * Feeds AppInitializer a Bundle of metadata, mapping class names to values the way a manifest
 * would, and checks which Initializer classes it creates. Only entries whose value is
 * androidx.startup are run, each once and after its dependencies. A dependency cycle or a class
 * that cannot be found ends in StartupException.
 */
package com.talvidor.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.Initializer;
import androidx.startup.StartupException;
import androidx.work.WorkManager;

import app.startup.AppInitializer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    /**
     * The list is static, so create calls from every nested initializer class land in it; a test
     * that reads it must clear it first.
     */
    static final List<String> created = new ArrayList<>();

    public static class Base implements Initializer<String> {
        @Override
        public String create(Context context) {
            // The running subclass's simple name, for example Dependent, is both recorded and
            // returned as the create result.
            created.add(getClass().getSimpleName());
            return getClass().getSimpleName();
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return List.of();
        }
    }

    public static class Dependent extends Base {
        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return List.of(Base.class);
        }
    }

    public static class CycleA extends Base {
        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return List.of(CycleB.class);
        }
    }

    public static class CycleB extends Base {
        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return List.of(CycleA.class);
        }
    }

    /**
     * Arguments are read in pairs: a class name, then the metadata value stored for it.
     */
    private static AppInitializer discover(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());
        initializer.discoverInitializers(bundle);
        return initializer;
    }

    @Test
    public void createsEachInitializerOnceAfterItsDependencies() {
        created.clear();
        // Dependent is listed before Base, yet Base is created first and only once. CycleA is not
        // run because its value is other, which is also why no cycle error is raised here.
        AppInitializer initializer = discover(Dependent.class.getName(), "androidx.startup",
                Base.class.getName(), "androidx.startup", CycleA.class.getName(), "other");
        assertEquals(List.of("Base", "Dependent"), created);
        // initialized maps each initializer class to what its create call returned.
        assertEquals("Dependent", initializer.initialized.get(Dependent.class));
    }

    @Test
    public void cycleOrUnknownClassIsAStartupException() {
        assertThrows(StartupException.class, () -> discover(CycleA.class.getName(), "androidx.startup"));
        // A class name that cannot be loaded fails with the same exception type as a cycle.
        assertThrows(StartupException.class, () -> discover("com.talvidor.movie.NoSuchInitializer", "androidx.startup"));
    }

    @Test
    public void workManagerInitializerStartsWorkManager() throws Exception {
        // WorkManager keeps its instance in static fields, so they are reset first to show that
        // discovery alone starts it.
        TvDevice.newProcess();
        assertFalse(WorkManager.isInitialized());
        discover("androidx.work.WorkManagerInitializer", "androidx.startup");
        assertTrue(WorkManager.isInitialized());
    }
}
