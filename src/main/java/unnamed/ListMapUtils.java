/*
 * Puts a new empty ArrayList under the key, replacing any existing value, and returns that list so
 * the caller can fill it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class ListMapUtils {
  public static ArrayList putNewList(Map map, Object key) {
    ArrayList item = new ArrayList<>();
    map.put(key, item);
    return item;
  }
}
