/*
 * Wraps a predicate over subtype U so it can serve as a predicate over T. test passes the class,
 * the delegate and the value to IntentSanitizer.Builder.p. and, or and negate build combined
 * predicates through PredicateUtils, with this wrapper as the left operand.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class PredicateWrapper2<T, U extends T> implements Predicate<T> {
    public final Predicate<U> delegate;
    public final Class<U> type;

    public PredicateWrapper2(Class<U> cls, Predicate<U> predicate) {
        this.type = cls;
        this.delegate = predicate;
    }

    @Override // androidx.core.util.Predicate
    public Predicate<T> and(Predicate<? super T> predicate) {
        return PredicateUtils.andPredicate(this, predicate);
    }

    @Override // androidx.core.util.Predicate
    public Predicate<T> negate() {
        return PredicateUtils.negatePredicate(this);
    }

    @Override // androidx.core.util.Predicate
    public Predicate<T> or(Predicate<? super T> predicate) {
        return PredicateUtils.orPredicate(this, predicate);
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        return IntentSanitizer.Builder.p(this.type, this.delegate, obj);
    }
}
