package unnamed;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * Tests a ComponentName against the stored package string. and, or and negate combine it with
 * other predicates through PredicateUtils.
 */
public final class ComponentPackagePredicate implements Predicate {
    public final String componentPackage;

    public ComponentPackagePredicate(String str) {
        this.componentPackage = str;
    }

    @Override
    public Predicate and(Predicate predicate) {
        return PredicateUtils.andPredicate(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        // Input other than a ComponentName throws ClassCastException.
        return IntentSanitizer.Builder.m(this.componentPackage, (ComponentName) obj);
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
