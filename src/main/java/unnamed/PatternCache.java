/*
 * Caches compiled regex Patterns by their source string in a bounded, access-ordered LRU map.
 * Lookup and insert take the map's lock separately, and compilation runs outside it. Two threads
 * that miss the same string may therefore both compile it; the later put wins, and both callers
 * get equivalent Patterns.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternCache {
    public LruCache2<String, Pattern> cache;

    public PatternCache(int size) {
        cache = new LruCache2<>(size);
    }

    public Pattern getPattern(String syntax) {
        Pattern pattern;
        synchronized (cache) {
            // A LinkedHashMap in access order is changed by get itself, so even reads must hold
            // the lock.
            pattern = cache.map.get(syntax);
        }
        if (pattern == null) {
            // Compiling outside the lock keeps a slow compile from blocking other lookups; invalid
            // syntax throws PatternSyntaxException and nothing is cached.
            pattern = Pattern.compile(syntax);
            synchronized (cache) {
                cache.map.put(syntax, pattern);
            }
        }

        return pattern;
    }

    // Access-ordered map that drops its eldest entry once it grows past maxSize.
    public static class LruCache2<K, V> {

        public int maxSize;
        public LinkedHashMap<K, V> map;

        public LruCache2(final int maxSize) {
            this.maxSize = maxSize;

            // The true flag orders entries by access, so each get or put moves that entry to the
            // end and the eldest entry is always the least recently used one.
            this.map = new LinkedHashMap<K, V>(MathUtil.scale(maxSize, 4, 3, 1), 0.75f, true) {
                @Override
                public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    // Checked after every insert. Example: maxSize 2 and a third distinct key put
                    // gives size 3 > 2, so the least recently used entry is removed.
                    return size() > LruCache2.this.maxSize;
                }
            };
        }

    }
}
