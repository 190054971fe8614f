/*
 * Creates startup components found in a metadata Bundle, with getInstance handing out one shared
 * instance for the process. discoverInitializers first collects every class whose metadata value
 * matches the startup marker string, then creates each one. initializeComponent recurses into
 * declared dependencies before calling create. The recursion shares one in-progress set to detect
 * cycles and the initialized map to skip classes already built. Any failure reaches the caller
 * wrapped in StartupException.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import com.talvidor.movie.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import util.CommonUtils;

/**
 * Runs every Initializer class listed in manifest metadata once, after its dependencies,
 * and keeps each created result in initialized, keyed by class.
 */
public final class AppInitializer {
    /**
     * Monitor held only while getInstance builds the shared instance.
     */
    public static final Object LOCK = new Object();
    /**
     * Volatile, so a thread that reads it as non-null outside the lock also sees the fully built
     * object.
     */
    public static volatile AppInitializer instance;
    /**
     * Only the application context is kept, so the long-lived singleton holds no shorter-lived
     * context a caller passed in.
     */
    public final Context appContext;
    /**
     * Accumulates across calls; a class found by an earlier pass stays here and is iterated again
     * by later passes.
     */
    public final HashSet discovered;
    /**
     * A class present as a key is never instantiated again, and a dependency already here is not
     * revisited.
     */
    public final HashMap initialized;

    public AppInitializer(Context context) {
        this.appContext = context.getApplicationContext();
        this.discovered = new HashSet();
        this.initialized = new HashMap();
    }

    /**
     * Double-checked locking: only the first caller's context is used, and contexts passed later
     * are ignored.
     */
    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null bundle does nothing. Discovery finishes before any creation starts, so one unloadable
     * class name fails the whole pass as StartupException before any initializer runs.
     */
    public final void discoverInitializers(Bundle bundle) {

        String startupValue = this.appContext.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                // One in-progress set for the whole pass, shared by every recursive
                // initializeComponent call.
                HashSet hashSet = new HashSet();
                Iterator<String> keyIterator = bundle.keySet().iterator();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    // Metadata entries carrying the startup value name initializer classes.
                    if (startupValue.equals(bundle.getString(key, null))) {
                        Class<?> component = Class.forName(key);
                        // Classes that carry the startup value but do not implement
                        // Initializer are skipped silently.
                        if (Initializer.class.isAssignableFrom(component)) {
                            this.discovered.add(component);
                        }
                    }
                }
                // HashSet order is unspecified, so the only ordering guarantee between components
                // comes from their dependencies() lists.
                Iterator it = this.discovered.iterator();
                while (it.hasNext()) {
                    Class<?> component = (Class<?>) it.next();
                    initializeComponent(component, hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    /**
     * Dependencies are created first, depth-first, and only then is create called on the
     * component. hashSet must be the same set across one pass, because a class met again while
     * still in it means a dependency loop.
     */
    public final void initializeComponent(Class<?> component, HashSet hashSet) {
        boolean isTracingDefined = CommonUtils.isTraceEnabled();
        try {
            if (isTracingDefined) {
                Trace.beginSection(CommonUtils.traceSectionName(component.getSimpleName()));
            }
            // hashSet holds the components currently being initialized.
            if (hashSet.contains(component)) {
                throw new IllegalStateException("Cannot initialize " + component.getName() + ". Cycle detected.");
            }
            // An already-created class skips instantiation, so the same dependency shared by
            // several components is built once.
            if (!this.initialized.containsKey(component)) {
                hashSet.add(component);
                try {
                    Initializer componentInstance =
                            (Initializer) component.getDeclaredConstructor().newInstance();
                    // dependencies() must not return null, because isEmpty is called on it
                    // directly; the resulting exception would surface as StartupException.
                    List dependencies = componentInstance.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            Class<?> dependency = (Class<?>) it.next();
                            if (!this.initialized.containsKey(dependency)) {
                                // Example loop: A lists B and B lists A. A is added to the set and
                                // B is entered. B is added and A is entered again. A is found in
                                // the set and IllegalStateException is thrown.
                                initializeComponent(dependency, hashSet);
                            }
                        }
                    }
                    // By this point every dependency is in initialized, so create can rely on them
                    // having run.
                    Object serviceInstance = componentInstance.create(this.appContext);
                    hashSet.remove(component);
                    this.initialized.put(component, serviceInstance);
                } catch (Throwable e) {
                    // Catching Throwable also wraps a nested cycle error or StartupException, so
                    // one failure deep in the chain gains one wrapper per enclosing level.
                    throw new StartupException(e);
                }
            } else {
                this.initialized.get(component);
            }
        } finally {
            Trace.endSection();
        }
    }
}
