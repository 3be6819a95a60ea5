/*
 * Shared, stateless ComponentName predicate whose test delegates to IntentSanitizer.Builder.o;
 * and, or and negate build combined predicates through PredicateUtils, with this predicate as the
 * first operand.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ComponentNamePredicate2 implements Predicate<ComponentName> {
    public static final ComponentNamePredicate2 INSTANCE = new ComponentNamePredicate2();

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
    public final boolean test(ComponentName extraActivityComponent) {
        return IntentSanitizer.Builder.o(extraActivityComponent);
    }
}
