/*
 * Wraps two predicates into one, handing the test and the and, negate and or combinators to
 * PredicateUtils.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class CombinedPredicate implements Predicate {
    public final Predicate first;
    public final Predicate second;

    public CombinedPredicate(Predicate first, Predicate second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean test(Object object) {
        // Passes both stored predicates and the object to PredicateUtils.testOr and returns its
        // answer.
        return PredicateUtils.testOr(this.first, this.second, object);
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
}
