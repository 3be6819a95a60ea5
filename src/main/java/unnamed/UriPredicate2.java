/*
 * Predicate on a Uri that delegates to IntentSanitizer.Builder.g with the stored scheme; the
 * combinators build new predicates through PredicateUtils with this one as the first operand.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriPredicate2 implements Predicate {
    public final String scheme;

    public UriPredicate2(String scheme) {
        this.scheme = scheme;
    }

    /**
     * A non-Uri argument throws ClassCastException at this cast.
     */
    public boolean test(Object par1) {
        return IntentSanitizer.Builder.g(this.scheme, (Uri) par1);
    }

    public Predicate and(Predicate other) {
        return PredicateUtils.andPredicate(this, other);
    }

    public Predicate negate() {
        return PredicateUtils.negatePredicate(this);
    }

    public Predicate or(Predicate other) {
        return PredicateUtils.orPredicate(this, other);
    }
}
