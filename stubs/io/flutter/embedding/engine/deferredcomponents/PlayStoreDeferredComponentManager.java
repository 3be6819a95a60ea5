// Stand-in for Flutter's io.flutter.embedding.engine.deferredcomponents.PlayStoreDeferredComponentManager (type only: no Play split installs here).
package io.flutter.embedding.engine.deferredcomponents;

import java.util.HashMap;
import java.util.Map;

/** Keeps which deferred components (by loading unit) are installed; this host has no split installs to fetch. */
public class PlayStoreDeferredComponentManager {
    private final Map<Integer, String> installedComponents = new HashMap<>();

    public synchronized boolean isInstalled(int loadingUnitId) {
        return installedComponents.containsKey(loadingUnitId);
    }

    public synchronized void markInstalled(int loadingUnitId, String componentName) {
        installedComponents.put(loadingUnitId, componentName);
    }
}
