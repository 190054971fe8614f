// Stand-in for a type of the WebView plug-in's bridge that the app's code uses; not the real library.
package app.bridge;

import java.util.HashMap;
import java.util.Map;

/** Keeps the native instances that Dart refers to, by identifier. */
public class InstanceRegistry {
    private final Map<Long, Object> instances = new HashMap<>();

    public synchronized void addInstance(long identifier, Object instance) {
        if (instances.containsKey(identifier)) {
            throw new IllegalArgumentException("Identifier " + identifier + " is already in use.");
        }
        instances.put(identifier, instance);
    }

    public synchronized Object getInstance(long identifier) {
        return instances.get(identifier);
    }
}
