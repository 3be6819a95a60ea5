/*
 * Predicate over a Uri that hands the stored allowedAction and the Uri to a static helper on
 * IntentSanitizer.Builder. and, or and negate compose it through PredicateUtils.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriActionPredicate implements Predicate {
    public final String allowedAction;

    public UriActionPredicate(String allowedAction) {
        this.allowedAction = allowedAction;
    }

    @Override // androidx.core.util.Predicate
    public Predicate and(Predicate predicate) {
        return PredicateUtils.andPredicate(this, predicate);
    }

    @Override // androidx.core.util.Predicate
    public Predicate negate() {
        return PredicateUtils.negatePredicate(this);
    }

    @Override // androidx.core.util.Predicate
    public Predicate or(Predicate predicate) {
        return PredicateUtils.orPredicate(this, predicate);
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        return IntentSanitizer.Builder.k(this.allowedAction, (Uri) obj);
    }
}
