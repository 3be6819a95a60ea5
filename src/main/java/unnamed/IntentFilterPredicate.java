/*
 * Stateless singleton Predicate whose test hands the object to IntentSanitizer.Builder.l; and, or
 * and negate build composites through PredicateUtils with this instance as one operand.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentFilterPredicate implements Predicate {

    /**
     * Shared instance; the class holds no state.
     */
    public static final IntentFilterPredicate INSTANCE = new IntentFilterPredicate();

    @Override
    public final boolean test(Object intent) {
        return IntentSanitizer.Builder.l(intent);
    }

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
}
