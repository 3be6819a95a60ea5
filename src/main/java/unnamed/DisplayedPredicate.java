/*
 * RxJava filter that passes only DeepLinkResult values whose isCalls() is true. All callers share
 * one INSTANCE.
 */
package unnamed;

import io.reactivex.functions.Predicate;

public final class DisplayedPredicate implements Predicate {
    public static final DisplayedPredicate INSTANCE = new DisplayedPredicate();

    @Override
    public final boolean test(Object deepLinkResult) {
        boolean result;

        result = ((DeepLinkResult) deepLinkResult).isCalls();
        return result;
    }
}
