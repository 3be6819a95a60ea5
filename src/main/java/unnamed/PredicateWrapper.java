/*
 * Wraps a Predicate so that test runs through PredicateSupport.evaluate. The and, negate and or
 * methods pass this wrapper rather than the inner predicate, so composed predicates also test
 * through evaluate.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class PredicateWrapper implements Predicate {

    public final Predicate predicate;

    public PredicateWrapper(Predicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public final boolean test(Object t) {
        return PredicateSupport.evaluate(predicate, t);
    }

    @Override
    public Predicate and(Predicate other) {
        return PredicateSupport.and(this, other);
    }

    @Override
    public Predicate negate() {
        return PredicateSupport.negate(this);
    }

    @Override
    public Predicate or(Predicate other) {
        return PredicateSupport.or(this, other);
    }
}
