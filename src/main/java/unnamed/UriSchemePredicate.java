/*
 * Uri predicate that checks its argument against a stored scheme through the IntentSanitizer
 * builder helper. Its and, negate and or methods build combined predicates through PredicateUtils.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriSchemePredicate implements Predicate {
    public final String scheme;

    public UriSchemePredicate(String str) {
        this.scheme = str;
    }

    @Override
    public Predicate and(Predicate other) {
        return PredicateUtils.andPredicate(this, other);
    }

    @Override
    public Predicate negate() {
        return PredicateUtils.negatePredicate(this);
    }

    @Override
    public Predicate or(Predicate other) {
        return PredicateUtils.orPredicate(this, other);
    }

    @Override
    public final boolean test(Object obj) {
        // The argument must be a Uri; anything else throws ClassCastException.
        return IntentSanitizer.Builder.n(this.scheme, (Uri) obj);
    }
}
