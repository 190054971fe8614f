package cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Values kept in memory for the life of the process, shared between the method channel and the
 * workers.
 */
public final class AppCache {
    /**
     * Each single call is atomic, but iterating over the map needs a lock on the map itself. The
     * tests clear it to mimic a new process.
     */
    public static final Map<String, Object> cache = Collections.synchronizedMap(new HashMap<>());

    private AppCache() {
    }
}
