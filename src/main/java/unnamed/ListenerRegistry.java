/*
 * Holds shared lookup state, an atomically swappable MultiClassKey and a map from such keys to
 * lists of classes, with no logic of its own.
 */
package unnamed;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ListenerRegistry {
    public final AtomicReference<MultiClassKey> pending = new AtomicReference<>();
    public final ArrayMap<MultiClassKey, List<Class<?>>> listeners = new ArrayMap<>();
}
