/*
 * Stateless predicate over strings whose single INSTANCE is shared. test casts its argument to
 * String and hands it to the sanitizer builder's check, and and, or and negate build composite
 * predicates through PredicateUtils.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ActionAllowlistPredicate implements Predicate {
    public static final ActionAllowlistPredicate INSTANCE = new ActionAllowlistPredicate();

    @Override
    public Predicate and(Predicate predicate) {
        return PredicateUtils.andPredicate(this, predicate);
    }

    @Override
    public Predicate negate() {
        return PredicateUtils.negatePredicate(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return PredicateUtils.orPredicate(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        // Any argument that is not a String throws ClassCastException here.
        return IntentSanitizer.Builder.a((String) obj);
    }
}
