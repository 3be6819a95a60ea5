/*
 * Holds option values keyed by Option, and get falls back to each option's default. updateDigest
 * feeds every entry to its key's updater together with the key's encoded bytes, so the digest
 * covers both keys and values. Equality and hash come from the map.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import java.security.MessageDigest;

public final class Options implements DigestUpdatable {
    public final ArrayMap<Option<?>, Object> values = new HashCachingArrayMap<>();

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        for (int i = 0; i < this.values.size(); i++) {
            Option keyAt = this.values.keyAt(i);
            Object valueAt = this.values.valueAt(i);
            Option.Updater2 updater = keyAt.updater;
            // The key's bytes are encoded with DigestUpdatable.CHARSET once and cached on the
            // Option, so later digests reuse them.
            if (keyAt.cachedKeyBytes == null) {
                keyAt.cachedKeyBytes = keyAt.key.getBytes(DigestUpdatable.CHARSET);
            }
            updater.update(keyAt.cachedKeyBytes, valueAt, messageDigest);
        }
    }

    @Nullable
    public <T> T get(@NonNull Option<T> option) {
        // containsKey is checked rather than a null result, so an explicitly stored null is
        // returned instead of the default.
        return this.values.containsKey(option) ? (T) this.values.get(option) : option.defaultValue;
    }

    public void applyOptions(@NonNull Options options) {
        // Entries from the other Options replace values for keys already present.
        this.values.putAll((SimpleArrayMap<? extends Option<?>, ? extends Object>) options.values);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Options) {
            return this.values.equals(((Options) obj).values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + this.values + '}';
    }
}
