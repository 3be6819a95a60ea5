/*
 * Names an option by a non-empty string key, with an optional default value and an updater that
 * writes a value into a MessageDigest. Equality and hash code use only the key.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.util.Objects;

public final class Option<T> {
    /**
     * Updater that writes nothing; one shared instance serves every value type through the
     * unchecked cast in emptyUpdater.
     */
    public static final Updater2<Object> EMPTY_UPDATER = new Updater2<Object>() {
        @Override
        public void update(@NonNull byte[] bytes, @NonNull Object obj, @NonNull MessageDigest messageDigest) {
        }
    };
    public volatile byte[] cachedKeyBytes;
    public final T defaultValue;
    public final String key;
    public final Updater2<T> updater;

    public interface Updater2<T> {
        void update(@NonNull byte[] bytes, @NonNull T t, @NonNull MessageDigest messageDigest);
    }

    @NonNull
    public static <T> Option<T> withKey(@NonNull String str) {
        // The default value is null.
        return new Option<>(str, null, emptyUpdater());
    }

    @NonNull
    public static <T> Option<T> withKeyAndValue(@NonNull String str, @NonNull T t) {
        return new Option<>(str, t, emptyUpdater());
    }

    @SuppressWarnings("unchecked")
    private static <T> Updater2<T> emptyUpdater() {
        return (Updater2<T>) EMPTY_UPDATER;
    }

    /**
     * A null or empty key throws IllegalArgumentException; a null updater throws
     * NullPointerException with the given message.
     */
    public Option(@NonNull String str, @Nullable T t, @NonNull Updater2<T> updater2) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = str;
        this.defaultValue = t;
        Objects.requireNonNull(updater2, "Argument must not be null");
        this.updater = updater2;
    }

    @Override
    public boolean equals(Object obj) {
        // Options with the same key are equal even when their defaults or updaters differ.
        if (obj instanceof Option) {
            return this.key.equals(((Option) obj).key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + this.key + '\'' + '}';
    }
}
