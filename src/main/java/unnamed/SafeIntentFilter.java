/*
 * A single shared String predicate that passes each key to IntentSanitizer.Builder.h and returns
 * its answer.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class SafeIntentFilter implements Predicate<String> {

    public static final SafeIntentFilter INSTANCE = new SafeIntentFilter();

    @Override
    public boolean test(String key) {
        return IntentSanitizer.Builder.h(key);
    }
}
