// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngineCache.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

/** Process-wide map of engines by id, so that activities and fragments can share one engine. */
public class FlutterEngineCache {
    private static FlutterEngineCache instance;

    private final Map<String, FlutterEngine> cachedEngines = new HashMap<>();

    public static synchronized FlutterEngineCache getInstance() {
        if (instance == null) {
            instance = new FlutterEngineCache();
        }
        return instance;
    }

    public synchronized boolean contains(String engineId) {
        return cachedEngines.containsKey(engineId);
    }

    public synchronized FlutterEngine get(String engineId) {
        return cachedEngines.get(engineId);
    }

    public synchronized void put(String engineId, FlutterEngine engine) {
        if (engine != null) {
            cachedEngines.put(engineId, engine);
        } else {
            cachedEngines.remove(engineId);
        }
    }

    public synchronized void remove(String engineId) {
        put(engineId, null);
    }

    public synchronized void clear() {
        cachedEngines.clear();
    }
}
