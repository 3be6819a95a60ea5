/*
 * Stateless Predicate shared through INSTANCE that delegates test to a static helper; and, negate
 * and or build combined predicates through PredicateUtils with this one as an operand.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ObjectFilter2 implements Predicate {
    public static final ObjectFilter2 INSTANCE = new ObjectFilter2();

    public final boolean test(Object o) {
        return IntentSanitizer.Builder.f(o);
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
