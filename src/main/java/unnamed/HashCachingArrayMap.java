/*
 * Keeps the map's hash in cachedHash, where 0 means not yet computed, and clears it before each
 * overridden mutation runs.
 */
package unnamed;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/**
 * Not thread safe
 * <p>
 * An implementation of {@link androidx.collection.ArrayMap} that lazily caches its
 * hashCode. Any mutating operation resets the cached value.
 */
public final class HashCachingArrayMap<K, V> extends ArrayMap<K, V> {

    public int cachedHash;

    @Override
    public void clear() {
        // The reset comes before the superclass call, so the cache is cleared even if that call
        // throws.
        this.cachedHash = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // A map whose real hash is 0, such as an empty map, gains nothing: 0 reads as unset, so
        // super.hashCode() runs on every call.
        if (this.cachedHash == 0) {
          this.cachedHash = super.hashCode();
        }
        return this.cachedHash;
    }

    @Override
    public V put(K key, V value) {
        this.cachedHash = 0;
        return super.put(key, value);
    }

    @Override
    public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
        this.cachedHash = 0;
        super.putAll(map);
    }

    @Override
    public V removeAt(int index) {
        this.cachedHash = 0;
        return super.removeAt(index);
    }

    @Override
    public V setValueAt(int index, V value) {
        this.cachedHash = 0;
        return super.setValueAt(index, value);
    }
}
