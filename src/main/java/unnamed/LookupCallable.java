/*
 * Wraps a typed read from JSON preferences as a Callable so it can run later or on another thread,
 * returning the stored object for the key, or the fallback when the read yields null.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class LookupCallable implements Callable {
    public final JsonPreferences provider;
    public final String key;
    public final Class type;
    public final Object fallback;

    public LookupCallable(JsonPreferences provider, String key, Class type, Object fallback) {
        this.provider = provider;
        this.key = key;
        this.type = type;
        this.fallback = fallback;
    }

    @Override
    public final Object call() {
        final JsonPreferences preferences = provider;
        final String key = this.key;
        final Class clazz = type;
        final Object obj = fallback;

        Object result = preferences.getObject(key, clazz);
        // With a null fallback, a missing key makes call return null.
        return result != null ? result : obj;
    }
}
