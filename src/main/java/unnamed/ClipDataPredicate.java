/*
 * Stateless ClipData predicate, shared through INSTANCE, that casts each value and defers the
 * decision to IntentSanitizer.Builder.q.
 */
package unnamed;

import android.content.ClipData;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ClipDataPredicate implements Predicate {
    public static final ClipDataPredicate INSTANCE = new ClipDataPredicate();

    @Override
    public final boolean test(Object value) {
        return IntentSanitizer.Builder.q((ClipData) value);
    }
}
