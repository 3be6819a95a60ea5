/*
 * Wraps a pattern string as an androidx Predicate over Uri; test returns the result of
 * IntentSanitizer.Builder.c for the stored pattern and the given Uri, and and, or and negate build
 * combined predicates through PredicateUtils.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriPredicate implements Predicate<Uri> {

    public final String pattern;

    public UriPredicate(String str) {
        this.pattern = str;
    }

    @Override
    public final boolean test(Uri uri) {
        return IntentSanitizer.Builder.c(pattern, uri);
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
