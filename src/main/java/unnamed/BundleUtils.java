package unnamed;

import android.os.Bundle;

/**
 * Builds argument bundles from string pairs.
 */
public final class BundleUtils {
    private BundleUtils() {
    }

    /**
     * Takes key, value, key, value, ...; a null value is stored as null. An odd count throws.
     */
    public static Bundle of(String... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("keys and values must come in pairs");
        }
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }
}
