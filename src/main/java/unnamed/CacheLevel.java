/*
 * Enumerates four cache levels, from in-memory cache through disk to network.
 */
package unnamed;

public enum CacheLevel {
  MEMORY_CACHE,

  MEMORY,

  DISK,

  NETWORK
}
