/*
 * Stores value with its help text as a MapValue under key, replacing any previous entry.
 */
package unnamed;

import java.util.HashMap;

public final class MapEntryHelper {
    public static void putEntry(int value, String helpText, HashMap hashMap, String key) {
        hashMap.put(key, new MapValue(value, helpText));
    }
}
