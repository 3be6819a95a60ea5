/*
 * Static helper returning the live values view of a raw BiMap.
 */
package unnamed;

import com.google.common.collect.BiMap;

import java.util.Collection;

public final class BiMapUtil<K, V> {

  public static Collection valuesOf(BiMap biMap) {
    return biMap.values();
  }
}
